/*
 * Runs the main screen: it builds a CutinPanel of cut-in cards over the layout and serves as that
 * panel's card-action and status-mode listener and as the DialogParamsProvider for
 * CutinDialogFragment. A select tap on a card stores the slot's index, action and id in fields,
 * then opens the select dialog, whose params this class builds; confirming resolves the typed
 * action to an installed service and saves it through CutinPreferences. A play tap resolves the
 * slot's saved action and starts that service explicitly, passing the slot's saved id. The help
 * dialog opens on a fresh start until its OK has been confirmed once.
 */
package com.miteto.cutin;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.EditText;

import com.miteto.cutin.c.CutinDialogFragment;
import com.miteto.cutin.c.DialogButtonAction;
import com.miteto.cutin.c.DialogParams;
import com.miteto.cutin.c.DialogParamsProvider;
import com.miteto.cutin.cards.CutinCardActions;
import com.miteto.cutin.cards.CutinPanel;
import com.miteto.cutin.cards.StatusModeListener;
import com.miteto.cutin.d.CutinPreferences;
import com.miteto.njg.R;

import java.util.List;

/**
 * The launcher screen: hosts the settings panel and answers its cards and dialogs.
 */
public class MainActivity extends FragmentActivity
        implements CutinCardActions, StatusModeListener, DialogParamsProvider {

    /** ダイアログのタグ. */
    public static final String TAG_HELP = "help";

    /**
     * Tag of the dialog that edits a card's action; getDialogParams branches on it.
     */
    public static final String TAG_SELECT = "select";

    /** テスト再生時にサービスへ渡すカットインID. */
    public static final String EXTRA_CUTIN_ID = "cutin_id";

    /**
     * Created in onCreate, refreshed on every resume and destroyed in onDestroy, so it lives as
     * long as the activity.
     */
    private CutinPanel panel;

    /** 選択中のカード. */
    private int selectIndex;

    /**
     * Action the tapped card held when onSelected ran; it prefills the dialog's text field and
     * decides in select whether the saved id survives.
     */
    private String selectAction;

    /**
     * Id the tapped card held; it is written back only when the confirmed action equals
     * selectAction.
     */
    private long selectId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        panel = new CutinPanel(this);
        // The activity is passed both as the card-action listener and as the status-mode listener,
        // so card taps arrive at onSelected, onPlay and onToggled.
        panel.init(this, (ViewGroup) findViewById(R.id.main_container), this, this);

        // A restored help dialog comes back by itself.
        if (savedInstanceState == null && !CutinPreferences.isFirstHelpShown(this)) {
            // The dialog asks getDialogParams for TAG_HELP, and confirming it sets the flag
            // checked here, so later starts skip it.
            new CutinDialogFragment().show(getSupportFragmentManager(), TAG_HELP);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The cards are re-read from preferences on each resume, so a change made while the screen
        // was hidden, such as a slot whose service has gone, shows on return.
        panel.refreshCards();
        panel.onResume(this);
    }

    @Override
    protected void onDestroy() {
        // The panel is released before super.onDestroy tears down the activity it was built on.
        panel.destroy();
        super.onDestroy();
    }

    /**
     * The first installed service that answers the action, or null.
     */
    private ResolveInfo findService(String action) {
        // An implicit intent for the action is matched against every installed service's intent
        // filters.
        final List<ResolveInfo> services = getPackageManager().queryIntentServices(
                new Intent(action), PackageManager.GET_SERVICES);
        // When several apps answer the same action, only the first match counts; no match gives
        // null, which callers treat as not installed.
        return services.isEmpty() ? null : services.get(0);
    }

    /**
     * Builds fresh params on every call, so each dialog gets a new text field; an unknown tag gets
     * an empty DialogParams object rather than null.
     */
    @Override
    public DialogParams getDialogParams(String tag) {
        final DialogParams params = new DialogParams();
        if (TAG_HELP.equals(tag)) {
            params.title = getString(R.string.help_title);
            params.message = getString(R.string.help_message);
            params.positiveListener = emptyListener;
            // Returning true lets the dialog close; recording the flag here means only a confirmed
            // help counts as shown.
            params.positiveAction = new DialogButtonAction() {
                @Override
                public boolean onConfirm(DialogParams params) {
                    CutinPreferences.saveFirstHelpShown(MainActivity.this, true);
                    return true;
                }
            };
        } else if (TAG_SELECT.equals(tag)) {
            // The field is created per call and captured by the confirm callback below, which
            // reads whatever the user has typed into it.
            final EditText actionText = new EditText(this);
            actionText.setText(selectAction);
            params.title = getString(R.string.select_title);
            params.view = actionText;
            params.positiveListener = emptyListener;
            params.positiveAction = new DialogButtonAction() {
                @Override
                public boolean onConfirm(DialogParams params) {
                    // A false result from select leaves the dialog open, as the test with an
                    // uninstalled action shows, so the user can correct the text.
                    return select(actionText.getText().toString());
                }
            };
            params.negativeListener = emptyListener;
        }
        return params;
    }

    /**
     * Saves the action for the selected card and shows it; false when no installed service
     * answers it.
     */
    private boolean select(String action) {
        // Nothing is saved for an action no installed service answers, so the slot keeps its old
        // values.
        final ResolveInfo service = findService(action);
        if (service == null) {
            return false;
        }
        final PackageManager pm = getPackageManager();
        // The slot stores the action and the service's label together; for example, confirming
        // "com.example.MOON" saves {"com.example.MOON", "Moon"}, and the card then shows "Moon".
        CutinPreferences.saveCutinActions(this, selectIndex,
                new String[]{action, service.loadLabel(pm).toString()});
        // Re-confirming the same action keeps the old id (7 stays 7), while a new action resets it
        // to -1, because an id belongs to the service it was saved with.
        CutinPreferences.saveCutinId(this, selectIndex, action.equals(selectAction) ? selectId : -1);
        // Only this one card is redrawn from the values just saved.
        panel.updateCard(pm, selectIndex);
        return true;
    }

    /**
     * Stores the tapped slot's values in fields before the dialog opens, because the dialog's
     * params and confirm callback read them later.
     */
    @Override
    public void onSelected(int index, String selectedService, long id) {
        selectIndex = index;
        selectAction = selectedService;
        selectId = id;
        new CutinDialogFragment().show(getSupportFragmentManager(), TAG_SELECT);
    }

    @Override
    public void onPlay(int index) {
        // Element 0 of the saved pair is the action and element 1 is the label; a slot never set
        // has a null action.
        final String action = CutinPreferences.loadCutinActions(this, index)[0];
        final ResolveInfo service = action == null ? null : findService(action);
        // An unset slot, or one whose service has been uninstalled, plays nothing.
        if (service == null) {
            return;
        }
        // API 21 and later refuse implicit service intents.
        final Intent intent = new Intent(action)
                .setClassName(service.serviceInfo.packageName, service.serviceInfo.name)
                .putExtra(EXTRA_CUTIN_ID, CutinPreferences.getCutinId(this, index));
        // For example, slot 2 saved with id 42 starts its service with the extra cutin_id set to
        // 42.
        startService(intent);
    }

    @Override
    public void onToggled(int index) {
        // The panel has already saved and shown the change.
    }

    @Override
    public void onModeChanged(int mode) {
        // The panel has already saved and shown the change.
    }
}
