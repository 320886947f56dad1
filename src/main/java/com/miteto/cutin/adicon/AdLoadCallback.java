/*
 * Turns the Parse ad query result into clickable ad cells. It clears the container, shuffles the
 * ads, keeps at most the ad_max resource count, and for each one inflates a cell tagged with its
 * packageName, starts the shared spinner and queues an AdIconLoader on a new thread pool stored on
 * the manager. A null list means failure: the container's first child, taken to be a TextView,
 * shows "Error".
 */
package com.miteto.cutin.adicon;

import android.view.View;
import android.widget.TextView;

import com.miteto.cutin.util.DebugLog;
import com.miteto.njg.R;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

class AdLoadCallback implements FindCallback<ParseObject> {

    /** コンストラクタ. */
    AdLoadCallback(AdIconManager manager) {
        this.manager = manager;
    }

    /** 親. */
    final AdIconManager manager;

    @Override
    public void done(List<ParseObject> list, ParseException e) {
        if (list != null) {

            // 事前に広告アイテムを削除
            manager.container.removeAllViews();

            // 広告をランダムにする
            Collections.shuffle(list);

            // 最大数の取得
            int maxAds = manager.context.getResources().getInteger(R.integer.ad_max);
            // 読み込んだ広告の最大数 or 最大最大広告と少ない方.
            maxAds = Math.min(maxAds, list.size());

            // アイコン読み込み用のスレッドプール（スレッド数は最低1）
            manager.executor = Executors.newFixedThreadPool(Math.max(maxAds, 1));

            for (int i = 0; i < maxAds; i++) {

                // 個別アイテムの抽出
                ParseObject item = list.get(i);

                // 個別アイテムの追加
                View adItem = manager.inflater.inflate(R.layout.card_item_ad_cell, null);
                // AdClickListener reads this tag back as the URI to open.
                adItem.setTag(item.getString("packageName"));
                adItem.setOnClickListener(new AdClickListener(this));

                // 個別アイテム項目をメインコンテナに追加
                manager.container.addView(adItem);

                // サブフレーム
                View subframe = adItem.findViewById(R.id.card_item_ad_cell_image);

                // アニメーション開始
                subframe.startAnimation(manager.animationSet);

                // 非同期処理に追加
                manager.executor.execute(new AdIconLoader(manager, item, subframe));
            }
        } else {
            ((TextView) manager.container.getChildAt(0)).setText("Error");
            DebugLog.logWithTag("AdIconManager", e.toString());
        }
    }
}
