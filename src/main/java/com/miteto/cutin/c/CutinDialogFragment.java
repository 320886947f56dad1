/*
 * Shows an AlertDialog described by a DialogParams that the host activity supplies for this
 * fragment's tag. onAttach fetches the params, onCreateDialog turns them into a dialog, onStart
 * styles the buttons and swaps in action handlers, and onDetach drops the params. The click
 * listeners read that same field, so it has to be set from attach until detach. When the activity
 * returns no params, an empty dialog without buttons is shown.
 */
package com.miteto.cutin.c;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.widget.Button;

import com.miteto.njg.R;

@SuppressWarnings("deprecation")
public class CutinDialogFragment extends android.support.v4.app.DialogFragment {
    /**
     * This is null before the attach step and after onDetach(). The click listeners in this package read
     * it through the fragment, so it stays package-visible.
     */
    DialogParams params;

    /**
     * Activityがアタッチされたときにまず呼ばれるメソッドをオーバーライド
     * 呼び出し元ActivityからDialogParamsを取得
     **/
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The activity is cast without a check, so an activity that doesn't implement
        // DialogParamsProvider throws ClassCastException here. getTag() is passed as the tag argument.
        params = ((DialogParamsProvider) activity).getDialogParams(getTag());
    }

    /**
     * DialogParamsの内容からダイアログを生成
     **/
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Below API level 11 the stock builder fills the platform layout; from 11 on,
        // CustomAlertBuilder puts the same fields into the app layout, with the view added to its
        // custom panel.
        if (Build.VERSION.SDK_INT < 11) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            final AlertDialog dialog;
            if (params == null) {
                dialog = builder.create();
            } else {
                if (params.icon != null) builder.setIcon(params.icon);
                if (params.title != null) builder.setTitle(params.title);
                if (params.message != null) builder.setMessage(params.message);
                if (params.view != null) builder.setView(params.view);
                // A button is added only when its listener is set, and a text id of 0 picks the
                // platform label, so positiveButtonText 0 with a listener gives an OK button.
                if (params.positiveListener != null) {
                    builder.setPositiveButton(params.positiveButtonText != 0
                            ? params.positiveButtonText : android.R.string.ok
                            , params.positiveListener);
                }
                if (params.negativeListener != null) {
                    builder.setNegativeButton(params.negativeButtonText != 0
                            ? params.negativeButtonText : android.R.string.cancel
                            , params.negativeListener);
                }
                dialog = builder.create();
                // Only dialogs built from params close on an outside touch; the empty dialog is
                // left at its default setting.
                dialog.setCanceledOnTouchOutside(true);
            }
            return dialog;
        } else {
            final CustomAlertBuilder builder = new CustomAlertBuilder(getActivity());
            final AlertDialog dialog;
            if (params == null) {
                dialog = builder.create();
            } else {
                if (params.icon != null) builder.setIconDrawable(params.icon);
                if (params.title != null) builder.setTitleText(params.title);
                if (params.message != null) builder.setMessageText(params.message);
                if (params.view != null) builder.setCustomView(params.view);
                if (params.positiveListener != null) {
                    builder.setPositiveButton(params.positiveButtonText != 0 ? params.positiveButtonText
                            : android.R.string.ok, params.positiveListener);
                }
                if (params.negativeListener != null) {
                    builder.setNegativeButton(params.negativeButtonText != 0 ? params.negativeButtonText
                            : android.R.string.cancel, params.negativeListener);
                }
                dialog = builder.create();
                dialog.setCanceledOnTouchOutside(true);
            }
            return dialog;
        }
    }

    /**
     * 保持しているDialogParamsを破棄
     **/
    @Override
    public void onDetach() {
        super.onDetach();
        params = null;
    }

    /**
     * ボタンの背景を設定し、アクションがあればクリック処理を差し替え
     **/
    @Override
    public void onStart() {
        // Buttons from getButton are only filled in once the dialog is showing, so this work waits
        // for super.onStart().
        super.onStart();
        // The cast holds because both branches of onCreateDialog return an AlertDialog.
        final AlertDialog dialog = (AlertDialog) getDialog();
        // With no params the dialog was created empty, so it has no buttons to set up.
        if (params == null) return;
        // Setting a View.OnClickListener replaces the button's stock handler, so the params
        // listener no longer runs on click, and the dialog closes only when the action's onConfirm
        // returns true; without an action the stock handling stays.
        if (params.positiveListener != null) {
            Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            button.setBackgroundResource(R.drawable.basic_background);
            if (params.positiveAction != null) {
                button.setOnClickListener(new PositiveClickListener(this));
            }
        }
        if (params.negativeListener != null) {
            Button button = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            button.setBackgroundResource(R.drawable.basic_background);
            if (params.negativeAction != null) {
                button.setOnClickListener(new NegativeClickListener(this));
            }
        }
    }
}
