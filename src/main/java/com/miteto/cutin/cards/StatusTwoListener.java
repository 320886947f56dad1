/*
 * Handles a tap on the second status bar option: only the second icon is enabled, and when the
 * stored mode is not already 1, mode 1 is saved and reported to the panel's listener.
 */
package com.miteto.cutin.cards;

import android.view.View;

import com.miteto.cutin.d.CutinPreferences;

class StatusTwoListener implements View.OnClickListener {

    /** 親. */
    final StatusBarPanel panel;

    /** コンストラクタ. */
    StatusTwoListener(StatusBarPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        // ステート
        panel.firstIcon.setEnabled(false);
        panel.secondIcon.setEnabled(true);
        panel.thirdIcon.setEnabled(false);

        // A repeated tap redraws the icons but neither saves nor notifies.
        if (CutinPreferences.getStatusbarMode(view.getContext()) != 1) {
            // 保存
            CutinPreferences.saveStatusbarMode(view.getContext(), 1);
            // リスナー
            panel.listener.onModeChanged(1);
        }
    }

}
