/*
 * Click listener that ignores clicks, shared as DialogParamsProvider.emptyListener so a button
 * appears but does nothing.
 */
package com.miteto.cutin.c;

import android.content.DialogInterface;

@SuppressWarnings("deprecation")
class EmptyClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Do Nothing!
    }
}
