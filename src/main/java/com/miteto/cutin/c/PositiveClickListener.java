package com.miteto.cutin.c;

import android.view.View;

/**
 * This replaces a positive button's click handling when DialogParams has a positiveAction.
 */
class PositiveClickListener implements View.OnClickListener {
    final CutinDialogFragment owner;

    PositiveClickListener(CutinDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // The dialog is closed through owner.dismiss() only when onConfirm returns true. On false it
        // stays open.
        if (owner.params.positiveAction.onConfirm(owner.params)) {
            owner.dismiss();
        }
    }
}
