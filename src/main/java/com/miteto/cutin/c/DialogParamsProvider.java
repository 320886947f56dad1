/*
 * Host activities implement this to give CutinDialogFragment its DialogParams by fragment tag.
 */
package com.miteto.cutin.c;

import android.content.DialogInterface;

@SuppressWarnings("deprecation")
public interface DialogParamsProvider {
    DialogParams getDialogParams(String tag);

    static DialogInterface.OnClickListener emptyListener = new EmptyClickListener();
}
