/*
 * Plain holder read by CutinDialogFragment; a null or 0 field leaves that part out, text 0 falls
 * back to the platform OK or Cancel label, and a set action decides dismissal.
 */
package com.miteto.cutin.c;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;

@SuppressWarnings("deprecation")
public class DialogParams {
    public Drawable icon = null;
    public String title = null;
    public String message = null;
    public View view = null;

    public int positiveButtonText = 0;
    public DialogInterface.OnClickListener positiveListener = null;
    public DialogButtonAction positiveAction = null;

    public int negativeButtonText = 0;
    public DialogInterface.OnClickListener negativeListener = null;
    public DialogButtonAction negativeAction = null;
}
