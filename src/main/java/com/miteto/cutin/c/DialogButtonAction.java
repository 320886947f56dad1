/*
 * Button callback; returning true lets the fragment dismiss the dialog.
 */
package com.miteto.cutin.c;

public interface DialogButtonAction {
    boolean onConfirm(DialogParams params);
}
