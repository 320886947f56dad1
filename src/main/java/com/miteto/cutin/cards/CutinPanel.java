/*
 * Drives the main settings screen: it creates five cut-in cards (screen on, charge, headset, date
 * change, low battery), a status bar mode panel and the ad icon manager, and acts as every card's
 * CutinCardActions, forwarding each event to the listener given to init. Order matters: init
 * attaches the views and starts ad loading; refreshCards or updateCard can then bind stored
 * preferences. onResume needs the Ad view found in init, and destroy cancels ad loading.
 */
package com.miteto.cutin.cards;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.miteto.cutin.Ad;
import com.miteto.cutin.adicon.AdIconManager;
import com.miteto.cutin.d.CutinPreferences;
import com.miteto.njg.R;

import java.util.List;

public class CutinPanel implements CutinCardActions {

    /** コンテキスト */
    private Context context;

    /** 親のViewGroup. */
    private ViewGroup container;

    private Ad adView;

    /**
     * Slots match the index constants below, and each card's own index equals its slot.
     */
    private CutinCard[] cards = new CutinCard[5];

    final private int screenOnIndex = 0;

    final private int chargeIndex = 1;

    final private int headsetIndex = 2;

    final private int dateIndex = 3;

    final private int lowBatteryIndex = 4;

    private StatusBarPanel statusBar;

    private CutinCardActions listener;

    private StatusModeListener modeListener;

    private AdIconManager adManager;

    /**
     * Only builds objects; no view is touched until init. Creating AdIconManager also initializes
     * Parse.
     */
    public CutinPanel(Context context) {
        this.context = context;

        // カードの生成
        cards[screenOnIndex] = createCard(screenOnIndex,
                R.drawable.screenon_enable,
                R.drawable.screenon_disable);
        cards[chargeIndex] = createCard(chargeIndex,
                R.drawable.chargeon_enable,
                R.drawable.chargeon_disable);
        cards[headsetIndex] = createCard(headsetIndex,
                R.drawable.headset_enable,
                R.drawable.headset_disable);
        cards[dateIndex] = createCard(dateIndex,
                R.drawable.datechange_enable,
                R.drawable.datechange_disable);
        cards[lowBatteryIndex] = createCard(lowBatteryIndex,
                R.drawable.lowbattery_enable,
                R.drawable.lowbattery_disable);

        // ステータスバーのパネル.
        statusBar = new StatusBarPanel();

        // 広告アイコンリストマネージャの生成.
        adManager = new AdIconManager(context);
    }

    /**
     * インデックスから、対応するアイコンを与えて、カードを作る.
     */
    private CutinCard createCard(int index, int toggleOnRes, int toggleOffRes) {
        return new CutinCardBuilder(index)
                .setEnabledIcon(toggleOnRes)
                .setDisabledIcon(toggleOffRes)
                .build();
    }

    /**
     * True when at least one installed service handles the action.
     */
    private boolean hasService(PackageManager manager, String action) {
        final List<ResolveInfo> services = manager.queryIntentServices(new Intent(action),
                PackageManager.GET_SERVICES);

        return (services.size() > 0);
    }

    /**
     * Returns the stored [action, label] for the slot. If an action is stored but no service
     * resolves it, the slot is reset to no action with the no_cutin label, and that plus an id of
     * -1 are saved, so the card stops pointing at a missing service.
     */
    private String[] resolveSettings(PackageManager manager, int index) {
        // 表示用とIntentのPersistentを含む永続化データの読み込み
        String[] settings = CutinPreferences.loadCutinActions(context, index);

        if (settings[0] != null && !hasService(manager, settings[0])) {
            // resolve不可
            settings[0] = null;
            settings[1] = context.getString(R.string.no_cutin);
            CutinPreferences.saveCutinActions(context, index, settings);
            CutinPreferences.saveCutinId(context, index, -1);
        }

        return settings;
    }

    /**
     * adManager always exists from the constructor; adView exists only after init, hence the null
     * check.
     */
    public void destroy() {
        adManager.cancel();

        if (adView != null) {
            adView.destroy();
        }
    }

    /**
     * Requires init to have run, since adView is only assigned there.
     */
    public void onResume(Activity activity) {
        adView.resume(activity);
    }

    public void init(Activity activity,
                     ViewGroup container,
                     CutinCardActions listener,
                     StatusModeListener modeListener) {
        // コンテナの格納
        this.container = container;

        // Listenerの格納
        this.listener = listener;

        // モードリスナーの格納
        this.modeListener = modeListener;

        // 広告コンテナ
        adView = (Ad) activity.findViewById(R.id.ad);
        // The banner starts loading before the cards are added.
        adView.load(activity);

        // 広告の表示
        ViewGroup ads = (ViewGroup) this.container.findViewById(R.id.card_item_ads_frame);
        // Starts the background ad query; the cells appear later, when AdLoadCallback runs.
        adManager.loadAds(ads);

        // メインコンテナ
        LinearLayout mainFrame = (LinearLayout) this.container.findViewById(R.id.main_settingFrame);

        // 各カードを実際のメインコンテナに注入.
        for (int i = 0; i < cards.length; i++) {
            // createView stores each card's view and makes this panel its listener, so card events
            // come back through onToggled, onSelected and onPlay here.
            mainFrame.addView(cards[i].createView(this.context, this));
        }

        // ステータバーのパネル初期化
        statusBar.init(this.container, this.modeListener);
    }

    /**
     * Rebinds one card's action, label, icon and id from preferences; unlike refreshCards it skips
     * the service check and leaves the toggle state as it is.
     */
    public void updateCard(PackageManager manager, int index) {
        final int number;

        switch (index) {
            // 0 -> 0
            default:
            // Any out-of-range index falls back to card 0, whose preferences are read too.
            case 0:
                number = screenOnIndex;
                break;
            // 1 -> 1
            case 1:
                number = chargeIndex;
                break;
            // 2 -> 2
            case 2:
                number = headsetIndex;
                break;
            // 3 -> 3
            case 3:
                number = dateIndex;
                break;
            // 4 -> 4
            case 4:
                number = lowBatteryIndex;
                break;
        }

        // 表示用とIntentのPersistentを含む永続化データの読み込み
        String[] settings = CutinPreferences.loadCutinActions(context, number);

        // The stored id is read for the same slot as the settings.
        cards[number].bind(manager, settings, CutinPreferences.getCutinId(context, number));
    }

    /**
     * Like onToggled and onPlay, this needs init to have set listener.
     */
    @Override
    public void onSelected(int index, String serviceAction, long extraValue) {
        listener.onSelected(index, serviceAction, extraValue);
    }

    /**
     * Rebinds all five cards in slot order with checked settings, stored enabled flag and id, then
     * syncs the status bar icons. Needs init first, because bind and statusBar.refresh use views
     * found there.
     */
    public void refreshCards() {
        PackageManager pm = context.getPackageManager();

        // SCREEN ON
        String[] result0 = resolveSettings(pm, screenOnIndex);
        cards[screenOnIndex].bindWithState(
                pm,
                result0,
                CutinPreferences.isCutinEnabled(context, screenOnIndex),
                CutinPreferences.getCutinId(context, screenOnIndex));

        // CHARGE ON
        String[] result1 = resolveSettings(pm, chargeIndex);
        cards[chargeIndex].bindWithState(
                pm,
                result1,
                CutinPreferences.isCutinEnabled(context, chargeIndex),
                CutinPreferences.getCutinId(context, chargeIndex));

        // HEADSET
        String[] result2 = resolveSettings(pm, headsetIndex);
        cards[headsetIndex].bindWithState(
                pm,
                result2,
                CutinPreferences.isCutinEnabled(context, headsetIndex),
                CutinPreferences.getCutinId(context, headsetIndex));

        // DATE CHANGE
        String[] result3 = resolveSettings(pm, dateIndex);
        cards[dateIndex].bindWithState(
                pm,
                result3,
                CutinPreferences.isCutinEnabled(context, dateIndex),
                CutinPreferences.getCutinId(context, dateIndex));

        // LOW BATTERY
        String[] result4 = resolveSettings(pm, lowBatteryIndex);
        cards[lowBatteryIndex].bindWithState(
                pm,
                result4,
                CutinPreferences.isCutinEnabled(context, lowBatteryIndex),
                CutinPreferences.getCutinId(context, lowBatteryIndex));

        // ステータスバーの更新
        statusBar.refresh(context);
    }

    @Override
    public void onToggled(int index) {
        listener.onToggled(index);
    }

    @Override
    public void onPlay(int index) {
        listener.onPlay(index);
    }
}
