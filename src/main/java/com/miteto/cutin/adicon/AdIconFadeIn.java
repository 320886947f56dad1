/*
 * Shows one decoded ad icon: posted by AdIconLoader to the manager's handler, it sets the bitmap
 * as the icon view's background and fades it in over 300 ms.
 */
package com.miteto.cutin.adicon;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.animation.AlphaAnimation;

class AdIconFadeIn implements Runnable {

    /** 親. */
    final AdIconLoader task;

    /** 内部Bitmap. */
    private final Bitmap bitmap;

    /** コンストラクタ. */
    AdIconFadeIn(AdIconLoader task, Bitmap bitmap) {
        this.task = task;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        final AlphaAnimation fadein = new AlphaAnimation(0.0f, 1.0f);

        fadein.setDuration(300);
        // The background is set before the animation starts, so the fade begins from the new image
        // at alpha 0.
        task.iconView.setBackgroundDrawable(new BitmapDrawable(task.manager.context.getResources(), bitmap));
        task.iconView.startAnimation(fadein);
    }
}
