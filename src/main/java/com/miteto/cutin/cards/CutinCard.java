/*
 * Models one cut-in card. createView inflates its layout and wires toggle, play and app-icon taps
 * to listeners that read this object's fields; bind and bindWithState then fill it from stored
 * settings, where settings[0] is a service intent action and settings[1] the label. createView
 * must run first, since bind uses the view it stores.
 */
package com.miteto.cutin.cards;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.miteto.njg.R;

import java.util.List;

public class CutinCard {

    /**
     * Slot number passed to every listener callback and preference call.
     */
    int index;

    /**
     * Drawable ids for the toggle icon when on and off, set by CutinCardBuilder.
     */
    int toggleOnRes, toggleOffRes;

    View drawableFrame;

    private View view;

    String serviceAction;

    CutinCardActions actionListener;

    /**
     * Id handed to onSelected; -1 until bind sets it.
     */
    long extraValue = -1;

    boolean enabled = false;

    CutinCard() {

    }

    /**
     * Returns the icon of the first service matching the action: the service's own icon when it
     * declares one (icon != 0), otherwise its package's app icon. Returns null when no service
     * matches or the package is not found.
     */
    private Drawable loadServiceIcon(PackageManager pm, String serviceAction) {
        final List<ResolveInfo> services = pm.queryIntentServices(new Intent(serviceAction),
                PackageManager.GET_SERVICES);

        if (services.size() > 0) {
            ServiceInfo selectedService = services.get(0).serviceInfo;
            String packageName = selectedService.packageName;

            // サービス自身のアイコンがあればそれを使い、なければアプリのアイコン
            if (selectedService.icon != 0) {
                return selectedService.loadIcon(pm);
            } else {
                try {
                    return pm.getApplicationIcon(packageName);
                } catch (PackageManager.NameNotFoundException e) {
                    e.toString();
                }
            }
        }

        return null;
    }

    protected View createView(Context context, CutinCardActions listener) {
        View v = LayoutInflater.from(context).inflate(R.layout.card_item_cutin, null);

        view = v;

        actionListener = listener;

        drawableFrame = v.findViewById(R.id.card_item_drawable_frame);

        // トグルボタンにクリックリスナーを設定
        View toggleFrame = v.findViewById(R.id.card_ImageIconFrame);
        toggleFrame.setOnClickListener(new CardToggleListener(this));

        // プレイボタン
        View playFrame = v.findViewById(R.id.card_PlayFrame);
        playFrame.setOnClickListener(new CardPlayListener(this));

        // アプリボタン
        View appFrame = v.findViewById(R.id.card_AppIconFrame);
        appFrame.setOnClickListener(new CardAppIconListener(this));

        return v;
    }

    protected void bind(PackageManager pm, String[] settings, long id) {
        // レゾルブするにはPackageManagerが必要
        serviceAction = settings[0];
        extraValue = id;

        // アプリアイコンのレゾルブ
        if (serviceAction == null) {
            // With no action chosen the launcher icon is shown.
            view.findViewById(R.id.card_icon).setBackgroundResource(R.drawable.ic_launcher);
        } else {
            Drawable appIcon = loadServiceIcon(pm, settings[0]);
            // appIcon is null when the action no longer resolves, which clears the background.
            view.findViewById(R.id.card_icon).setBackgroundDrawable(appIcon);
        }

        ((TextView) view.findViewById(R.id.card_text)).setText(settings[1]);
    }

    /**
     * Does what bind does and also restores the toggle state; unlike CardToggleListener it neither
     * saves the state nor notifies the listener.
     */
    protected void bindWithState(PackageManager pm, String[] settings, boolean enabled, long id) {
        bind(pm, settings, id);

        this.enabled = enabled;
        this.drawableFrame.setEnabled(this.enabled);
        this.view.findViewById(R.id.card_ImageIcon)
                .setBackgroundResource(this.enabled ? toggleOnRes : toggleOffRes);
    }

}
