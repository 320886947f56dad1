/*
 * Handles a tap on the third status bar option: only the third icon is enabled, and when the
 * stored mode is not already 2, mode 2 is saved and reported to the panel's listener.
 */
package com.miteto.cutin.cards;

import android.view.View;

import com.miteto.cutin.d.CutinPreferences;

class StatusThreeListener implements View.OnClickListener {

    /** 親. */
    final StatusBarPanel panel;

    /** コンストラクタ. */
    StatusThreeListener(StatusBarPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        // ステート
        panel.firstIcon.setEnabled(false);
        panel.secondIcon.setEnabled(false);
        panel.thirdIcon.setEnabled(true);

        // A repeated tap redraws the icons but neither saves nor notifies.
        if (CutinPreferences.getStatusbarMode(view.getContext()) != 2) {
            // 保存
            CutinPreferences.saveStatusbarMode(view.getContext(), 2);
            // リスナー
            panel.listener.onModeChanged(2);
        }
    }

}
