/*
 * Keeps three status bar mode icons in step with the stored mode, one enabled at a time. init
 * finds the icon and click frames in the given view and attaches StatusOneListener,
 * StatusTwoListener and StatusThreeListener, which select modes 0, 1 and 2. Below API level 18 it
 * swaps two titles and hides the descriptions. refresh re-reads the mode and must come after init.
 */
package com.miteto.cutin.cards;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.miteto.cutin.d.CutinPreferences;
import com.miteto.njg.R;

public class StatusBarPanel {

    StatusModeListener listener;

    View firstIcon;

    View secondIcon;

    View thirdIcon;

    /** コンストラクタ. */
    public StatusBarPanel() {

    }

    protected void refresh(Context context) {
        int mode = CutinPreferences.getStatusbarMode(context);

        // Any mode other than 0 or 1, for example 5, enables the third icon.
        if (mode == 0) {
            firstIcon.setEnabled(true);
            secondIcon.setEnabled(false);
            thirdIcon.setEnabled(false);
        } else if (mode == 1){
            firstIcon.setEnabled(false);
            secondIcon.setEnabled(true);
            thirdIcon.setEnabled(false);
        } else {
            firstIcon.setEnabled(false);
            secondIcon.setEnabled(false);
            thirdIcon.setEnabled(true);
        }
    }

    protected void init(View view, StatusModeListener listener) {

        // Read by the three click listeners, which call onModeChanged through this field.
        this.listener = listener;

        firstIcon = view.findViewById(R.id.main_statusbar_1_drawableFrame);
        View f1 = view.findViewById(R.id.main_statusbar_1_clickFrame);
        f1.setOnClickListener(new StatusOneListener(this));
        secondIcon = view.findViewById(R.id.main_statusbar_2_drawableFrame);
        View f2 = view.findViewById(R.id.main_statusbar_2_clickFrame);
        f2.setOnClickListener(new StatusTwoListener(this));

        thirdIcon = view.findViewById(R.id.main_statusbar_3_drawableFrame);
        View f3 = view.findViewById(R.id.main_statusbar_3_clickFrame);
        f3.setOnClickListener(new StatusThreeListener(this));

        // Titles 1 and 2 get their under-18 strings, and all three descriptions are removed from
        // layout.
        if (Build.VERSION.SDK_INT < 18) {
            ((TextView) view.findViewById(R.id.main_statusbar_1_text_title)).setText(R.string.status_1under18);
            ((TextView) view.findViewById(R.id.main_statusbar_2_text_title)).setText(R.string.status_2under18);
            view.findViewById(R.id.main_statusbar_1_text_description).setVisibility(View.GONE);
            view.findViewById(R.id.main_statusbar_2_text_description).setVisibility(View.GONE);
            view.findViewById(R.id.main_statusbar_3_text_description).setVisibility(View.GONE);
        }

    }
}
