package com.miteto.cutin;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * STAND-IN for the ad network's banner view: the ad network is not rebuilt here. It only shows
 * where the banner sits and keeps the state its screen gives it, so the app's own code can run.
 */
public class Ad extends TextView {

    public boolean loaded, resumed, destroyed;

    public Ad(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void load(Activity activity) {
        loaded = true;
        setText("Ad");
    }

    public void resume(Activity activity) {
        resumed = true;
    }

    public void destroy() {
        destroyed = true;
        setText("");
    }
}
