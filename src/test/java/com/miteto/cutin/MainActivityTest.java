/*
 * Robolectric tests that drive MainActivity through its real layout, faking installed services
 * with the shadow package manager and setting up state through CutinPreferences. Each test saves
 * preferences and installs services before building the activity, because creating and resuming it
 * reads them. Small helpers find a card by its index in main_settingFrame and fetch a dialog by
 * tag, idling the main looper first so that pending fragment transactions and clicks have run
 * before anything is asserted.
 */
package com.miteto.cutin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.miteto.cutin.d.CutinPreferences;
import com.miteto.njg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The application context shares preferences and the package manager with activities built
     * later, so whatever is saved or installed here is what the activity reads.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** Installs a cut-in app: a service with the given label that answers the action. */
    private ComponentName install(String action, String label) {
        // Each label gets its own package, so two installs in one test do not collide; "Stars"
        // becomes package com.example.Stars.
        ComponentName service = new ComponentName("com.example." + label, "com.example.CutinService");
        // The non-localized label is what loadLabel returns for the service, which is why a card
        // later shows "Moon".
        shadowOf(context.getPackageManager()).addServiceIfNotPresent(service).nonLocalizedLabel = label;
        // The filter lets queryIntentServices match the action, so findService in the activity can
        // resolve it.
        shadowOf(context.getPackageManager()).addIntentFilterForService(service, new IntentFilter(action));
        return service;
    }

    private static View card(MainActivity activity, int index) {
        // Card index equals child index in the settings frame, and slots 0 to 4 map to children 0
        // to 4.
        return ((ViewGroup) activity.findViewById(R.id.main_settingFrame)).getChildAt(index);
    }

    private static String cardText(MainActivity activity, int index) {
        return ((TextView) card(activity, index).findViewById(R.id.card_text)).getText().toString();
    }

    private static AlertDialog dialog(MainActivity activity, String tag) {
        // show() commits its fragment asynchronously, so the looper is idled before the lookup; a
        // missing fragment yields null instead of a dialog.
        ShadowLooper.idleMainLooper();
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment == null ? null : (AlertDialog) fragment.getDialog();
    }

    private static void clickOk(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the dismissal and any posted work triggered by the click before the test
        // checks the result.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void startShowsTheScreenAndTheHelpOnlyOnTheFirstStart() {
        // Status mode 1 saved before start must light only the second status frame, since mode n
        // shows in frame n+1.
        CutinPreferences.saveStatusbarMode(context, 1);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();

        // One card per slot: five slots, each showing the default label while nothing is saved.
        assertEquals(5, ((ViewGroup) activity.findViewById(R.id.main_settingFrame)).getChildCount());
        for (int i = 0; i < 5; i++) {
            assertEquals("No cut-in", cardText(activity, i));
        }
        assertFalse(activity.findViewById(R.id.main_statusbar_1_drawableFrame).isEnabled());
        assertTrue(activity.findViewById(R.id.main_statusbar_2_drawableFrame).isEnabled());
        assertFalse(activity.findViewById(R.id.main_statusbar_3_drawableFrame).isEnabled());
        Ad ad = activity.findViewById(R.id.ad);
        // The Ad view's flags show that starting the activity loads the banner and resumes it.
        assertTrue(ad.loaded && ad.resumed);

        AlertDialog help = dialog(activity, MainActivity.TAG_HELP);
        assertTrue(help.isShowing());
        clickOk(help);
        assertFalse(help.isShowing());
        // Confirming OK persists the flag, which is what keeps the help away on the next start.
        assertTrue(CutinPreferences.isFirstHelpShown(context));
        controller.pause().stop().destroy();
        assertTrue(ad.destroyed);

        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With the flag saved, a fresh activity adds no help fragment at all.
        assertNull(dialog(second, MainActivity.TAG_HELP));
    }

    @Test
    public void playStartsTheSavedServiceWithItsId() {
        // Slot 2 is saved with an installed action and id 42 before start, so its play tap has
        // something to resolve.
        ComponentName service = install("com.example.STARS", "Stars");
        CutinPreferences.saveCutinActions(context, 2, new String[]{"com.example.STARS", "Stars"});
        CutinPreferences.saveCutinId(context, 2, 42);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        card(activity, 2).findViewById(R.id.card_PlayFrame).performClick();
        Intent started = shadowOf(activity).getNextStartedService();
        assertEquals(service, started.getComponent());
        assertEquals("com.example.STARS", started.getAction());
        // The started intent names the component explicitly, keeps the action and carries the
        // saved id.
        assertEquals(42, started.getLongExtra(MainActivity.EXTRA_CUTIN_ID, -1));

        // Slot 0 has no saved action, so tapping its play frame starts nothing.
        card(activity, 0).findViewById(R.id.card_PlayFrame).performClick();
        assertNull(shadowOf(activity).getNextStartedService());
    }

    @Test
    public void selectSavesOnlyAnInstalledServiceAndShowsIt() {
        // Two services are installed so the test can switch slot 1 from one saved action to
        // another.
        install("com.example.STARS", "Stars");
        install("com.example.MOON", "Moon");
        CutinPreferences.saveFirstHelpShown(context, true);
        CutinPreferences.saveCutinActions(context, 1, new String[]{"com.example.STARS", "Stars"});
        CutinPreferences.saveCutinId(context, 1, 7);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        card(activity, 1).findViewById(R.id.card_AppIconFrame).performClick();
        AlertDialog select = dialog(activity, MainActivity.TAG_SELECT);
        // The dialog's custom view sits as the first child of the AlertDialog's customPanel.
        EditText action = (EditText) ((ViewGroup) select.findViewById(R.id.customPanel)).getChildAt(0);
        assertEquals("com.example.STARS", action.getText().toString());

        // An action no service answers leaves the dialog showing and the saved pair untouched.
        action.setText("com.example.NONE");
        clickOk(select);
        assertTrue(select.isShowing());
        assertArrayEquals(new String[]{"com.example.STARS", "Stars"}, CutinPreferences.loadCutinActions(context, 1));

        // The same action keeps its id.
        action.setText("com.example.STARS");
        clickOk(select);
        assertFalse(select.isShowing());
        assertEquals(7, CutinPreferences.getCutinId(context, 1));

        // The dialog is reopened from the card, so the fields onSelected stores are filled again.
        card(activity, 1).findViewById(R.id.card_AppIconFrame).performClick();
        select = dialog(activity, MainActivity.TAG_SELECT);
        ((EditText) ((ViewGroup) select.findViewById(R.id.customPanel)).getChildAt(0)).setText("com.example.MOON");
        clickOk(select);
        assertArrayEquals(new String[]{"com.example.MOON", "Moon"}, CutinPreferences.loadCutinActions(context, 1));
        // Switching to a different action resets the id from 7 to -1, and the card shows the new
        // label.
        assertEquals(-1, CutinPreferences.getCutinId(context, 1));
        assertEquals("Moon", cardText(activity, 1));
    }

    @Test
    public void refreshResetsAnActionWhoseServiceIsGone() {
        // The saved action has no installed service, so starting the activity must reset slot 3 to
        // its defaults, with the id back at -1.
        CutinPreferences.saveCutinActions(context, 3, new String[]{"com.example.GONE", "Gone"});
        CutinPreferences.saveCutinId(context, 3, 5);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals("No cut-in", cardText(activity, 3));
        assertArrayEquals(new String[]{null, "No cut-in"}, CutinPreferences.loadCutinActions(context, 3));
        assertEquals(-1, CutinPreferences.getCutinId(context, 3));
    }
}
