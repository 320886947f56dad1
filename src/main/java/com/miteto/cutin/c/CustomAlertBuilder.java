/*
 * Builds AlertDialogs whose title, icon, message and extra view sit in an app layout that the
 * constructor inflates and sets as the dialog's view. The chained setters write straight into
 * views looked up once from that layout. The overridden platform setIcon, setMessage and setTitle
 * calls are sent to those same views. create() hides an empty message, and show() also hides the
 * title panel when the title is empty.
 */
package com.miteto.cutin.c;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.miteto.njg.R;

public class CustomAlertBuilder extends AlertDialog.Builder {
    private View contentView;
    private TextView titleView;
    private TextView messageView;
    private ImageView iconView;
    private View titleDivider;

    public CustomAlertBuilder(Context context) {
        super(context);
        // The layout must hold alertTitle, message and icon with these view types; a missing id
        // leaves its field null, and the matching setter then throws NullPointerException.
        contentView = View.inflate(context, R.layout.dialog_custom_alert_layout, null);
        setView(contentView);

        titleView = (TextView) contentView.findViewById(R.id.alertTitle);
        messageView = (TextView) contentView.findViewById(R.id.message);
        iconView = (ImageView) contentView.findViewById(R.id.icon);
        titleDivider = contentView.findViewById(R.id.titleDivider);
    }

    public CustomAlertBuilder setTitleText(CharSequence title) {
        titleView.setText(title);
        return this;
    }

    public CustomAlertBuilder setMessageText(CharSequence message) {
        messageView.setText(message);
        return this;
    }

    public CustomAlertBuilder setMessageResource(int resId) {
        messageView.setText(resId);
        return this;
    }

    public CustomAlertBuilder setIconDrawable(Drawable icon) {
        iconView.setImageDrawable(icon);
        return this;
    }

    /**
     * Each call adds another child to customPanel and never removes an earlier one, so two calls
     * show both views.
     */
    public CustomAlertBuilder setCustomView(View view) {
        FrameLayout frameLayout = (FrameLayout) contentView.findViewById(R.id.customPanel);
        frameLayout.addView(view);
        return this;
    }

    public CustomAlertBuilder setIconResource(int resId) {
        iconView.setImageResource(resId);
        return this;
    }

    @Override
    public AlertDialog create() {
        if (TextUtils.isEmpty(messageView.getText())) {
            messageView.setVisibility(View.GONE);
        }
        return super.create();
    }

    @Override
    public AlertDialog show() {
        // This happens only in show(), so a dialog built through create() keeps its title panel
        // even with no title text.
        if (titleView.getText().equals("")) {
            final View titlePanel = contentView.findViewById(R.id.topPanel);
            titlePanel.setVisibility(View.GONE);
        }
        return super.show();
    }

    @Override
    public AlertDialog.Builder setIcon(int iconId) {
        return setIconResource(iconId);
    }

    @Override
    public AlertDialog.Builder setIcon(Drawable icon) {
        return setIconDrawable(icon);
    }

    @Override
    public AlertDialog.Builder setMessage(CharSequence message) {
        return setMessageText(message);
    }

    @Override
    public AlertDialog.Builder setMessage(int messageId) {
        return setMessageResource(messageId);
    }

    @Override
    public AlertDialog.Builder setTitle(CharSequence title) {
        return setTitleText(title);
    }
}
