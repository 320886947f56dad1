/*
 * Holds the state shared by the ad icon strip: context, a handler, an inflater, a spinning fade-in
 * animation used on every icon placeholder, and the executor that loads icons. loadAds picks a
 * Parse class by locale and queries it in the background; AdLoadCallback then fills the container
 * and queues one AdIconLoader per ad shown. cancel stops the query and interrupts the loaders.
 */
package com.miteto.cutin.adicon;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.miteto.cutin.util.DebugLog;
import com.miteto.cutin.util.ImageUtils;
import com.parse.Parse;
import com.parse.ParseQuery;

import java.util.Locale;
import java.util.concurrent.ExecutorService;

public class AdIconManager {

    /** コンテキスト */
    Context context;

    /** ハンドラ */
    Handler handler;

    /** レイアウトインフレータ */
    LayoutInflater inflater;

    /** アニメーションセット */
    AnimationSet animationSet;

    /** エグゼキュータ */
    ExecutorService executor;

    /** ビューグループ */
    ViewGroup container;

    /** コンストラクタ */
    public AdIconManager(Context context) {
        Parse.initialize(context, "YOUR_PARSE_APPLICATION_ID", "YOUR_PARSE_CLIENT_KEY");
        this.context = context;
        // The handler is bound to the looper of the constructing thread, so the manager must be
        // built on a thread with a Looper, normally the UI thread.
        handler = new Handler();
        inflater = LayoutInflater.from(this.context);
        // false keeps each child's own interpolator, so the rotation stays linear.
        animationSet = new AnimationSet(false);

        final AlphaAnimation fadein = new AlphaAnimation(0.0f, 1.0f);
        // Rotation pivot for both x and y, from 24 passed through ImageUtils.dpToPx.
        final int center = ImageUtils.dpToPx(this.context.getResources(), 24);

        fadein.setDuration(600);

        final RotateAnimation rotation = new RotateAnimation(0.0f, 360.0f, center, center);
        rotation.setDuration(600);
        rotation.setInterpolator(new LinearInterpolator());
        // The rotation repeats forever, so the spinner keeps turning until the view's animation is
        // replaced; the 600 ms fade-in runs once.
        rotation.setRepeatCount(RotateAnimation.INFINITE);

        // 両方のアニメーション
        animationSet.addAnimation(fadein);
        animationSet.addAnimation(rotation);
    }

    /** クエリ. */
    private ParseQuery query;

    /**
     * May be called before loadAds; both fields are null then and skipped. shutdownNow interrupts
     * running loaders and drops queued ones.
     */
    public void cancel() {
        if (query != null) {
            try {
                query.cancel();
            } catch (Exception e) {
                DebugLog.logWithTag("AdIconManager", e.toString());
            }
        }
        if (executor != null) {
            executor.shutdownNow();
        }
    }

    public void loadAds(ViewGroup list) {
        container = list;

        // Only the exact ja_JP locale matches Locale.JAPAN; Japanese with another country, or any
        // other locale, queries "Ad".
        if (Locale.JAPAN.equals(Locale.getDefault())) {
            query = ParseQuery.getQuery("Ad_ja");
        } else {
            query = ParseQuery.getQuery("Ad");
        }
        // Each call replaces query, so cancel reaches only the latest one; results arrive in
        // AdLoadCallback.done.
        query.findInBackground(new AdLoadCallback(this));
    }
}
