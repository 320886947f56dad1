/*
 * Handles a tap on the first status bar option: only the first icon is enabled, and when the
 * stored mode is not already 0, mode 0 is saved and reported to the panel's listener.
 */
package com.miteto.cutin.cards;

import android.view.View;

import com.miteto.cutin.d.CutinPreferences;

class StatusOneListener implements View.OnClickListener {

    /** 親. */
    final StatusBarPanel panel;

    /** コンストラクタ. */
    StatusOneListener(StatusBarPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        // ステート
        panel.firstIcon.setEnabled(true);
        panel.secondIcon.setEnabled(false);
        panel.thirdIcon.setEnabled(false);

        // A repeated tap redraws the icons but neither saves nor notifies.
        if (CutinPreferences.getStatusbarMode(view.getContext()) != 0) {
            // 保存
            CutinPreferences.saveStatusbarMode(view.getContext(), 0);
            // リスナー
            panel.listener.onModeChanged(0);
        }
    }

}
