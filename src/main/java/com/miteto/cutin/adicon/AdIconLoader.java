/*
 * Loads one ad's icon off the UI thread: run fetches the Parse file "iconData", decodes it with
 * ImageUtils, then posts an AdIconFadeIn to the manager's handler so the view changes on the
 * handler's thread.
 */
package com.miteto.cutin.adicon;

import android.graphics.Bitmap;
import android.view.View;

import com.miteto.cutin.util.DebugLog;
import com.miteto.cutin.util.ImageUtils;
import com.parse.ParseObject;

class AdIconLoader implements Runnable {

    /** 親. */
    final AdIconManager manager;

    /** ParseObject. */
    private ParseObject adObject;

    /** アイコン表示先. */
    View iconView;

    /** コンストラクタ. */
    public AdIconLoader(AdIconManager manager, ParseObject adObject, View view) {
        this.manager = manager;
        this.adObject =  adObject;
        iconView = view;
    }

    private void showIcon(Bitmap bitmap) {
        manager.handler.post(new AdIconFadeIn(this, bitmap));
    }

    @Override
    public void run() {
       Bitmap bitmap = null;

       try {
           // getData is a synchronous download, which is why this runs on the executor; any
           // failure here or in decoding is logged and leaves bitmap null.
           byte[] data = adObject.getParseFile("iconData").getData();
           bitmap = ImageUtils.decodeBitmap(data);
       } catch (Exception e) {
           DebugLog.logError("AdIconManager", e.toString());
       }

       // Runs whether or not loading succeeded; after a failure the bitmap handed on is null.
       showIcon(bitmap);
    }
}
