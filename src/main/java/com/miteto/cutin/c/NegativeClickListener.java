/*
 * Runs negativeAction on a negative button click and dismisses the owning fragment only when
 * onConfirm returns true.
 */
package com.miteto.cutin.c;

import android.view.View;

class NegativeClickListener implements View.OnClickListener {
    final CutinDialogFragment owner;

    NegativeClickListener(CutinDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (owner.params.negativeAction.onConfirm(owner.params)) {
            owner.dismiss();
        }
    }
}
