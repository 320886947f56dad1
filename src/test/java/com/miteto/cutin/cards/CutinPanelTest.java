/*
 * Drives CutinPanel on a bare Activity that carries the main layout, with the test class itself as
 * both listeners, recording each callback as a string in events. Each test then checks three
 * things together: the views, the values saved through CutinPreferences, and exactly which
 * callbacks fired.
 */
package com.miteto.cutin.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miteto.cutin.d.CutinPreferences;
import com.miteto.njg.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The panel on the main layout, with listeners that record what they are told.
 */
@RunWith(RobolectricTestRunner.class)
public class CutinPanelTest implements CutinCardActions, StatusModeListener {

    private final List<String> events = new ArrayList<>();

    private Activity activity;

    private CutinPanel panel;

    @Before
    public void setUp() {
        // The layout is set after setup, and init and refreshCards follow in the same order
        // MainActivity uses.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.activity_main);
        panel = new CutinPanel(activity);
        panel.init(activity, (ViewGroup) activity.findViewById(R.id.main_container), this, this);
        panel.refreshCards();
    }

    private View card(int index) {
        return ((ViewGroup) activity.findViewById(R.id.main_settingFrame)).getChildAt(index);
    }

    private int toggleIcon(int index) {
        // Returns the drawable resource the card's icon background was created from, which tells
        // the enabled icon from the disabled one.
        return shadowOf(card(index).findViewById(R.id.card_ImageIcon).getBackground()).getCreatedFromResId();
    }

    @Test
    public void toggleFlipsSavesAndTells() {
        // Slot 1 starts disabled, because by default only slot 0 is enabled.
        assertEquals(R.drawable.chargeon_disable, toggleIcon(1));

        card(1).findViewById(R.id.card_ImageIconFrame).performClick();
        assertEquals(R.drawable.chargeon_enable, toggleIcon(1));
        assertTrue(card(1).isEnabled());
        assertTrue(CutinPreferences.isCutinEnabled(activity, 1));

        card(1).findViewById(R.id.card_ImageIconFrame).performClick();
        assertEquals(R.drawable.chargeon_disable, toggleIcon(1));
        assertFalse(card(1).isEnabled());
        assertFalse(CutinPreferences.isCutinEnabled(activity, 1));
        // Each tap reports a toggle, so two taps give two events even though the slot ends where
        // it began.
        assertEquals(List.of("toggled 1", "toggled 1"), events);
    }

    @Test
    public void statusModesSaveAndReportOnlyAChange() {
        // Frame n stands for mode n-1: clicking frame 1 keeps the default mode 0 and reports
        // nothing, while frame 3 moves the mode to 2.
        activity.findViewById(R.id.main_statusbar_1_clickFrame).performClick();
        activity.findViewById(R.id.main_statusbar_3_clickFrame).performClick();
        assertEquals(2, CutinPreferences.getStatusbarMode(activity));
        assertFalse(activity.findViewById(R.id.main_statusbar_1_drawableFrame).isEnabled());
        assertTrue(activity.findViewById(R.id.main_statusbar_3_drawableFrame).isEnabled());
        activity.findViewById(R.id.main_statusbar_2_clickFrame).performClick();
        // The second click on frame 2 changes nothing, so only "mode 2" and "mode 1" are recorded.
        activity.findViewById(R.id.main_statusbar_2_clickFrame).performClick();
        assertEquals(1, CutinPreferences.getStatusbarMode(activity));
        assertTrue(activity.findViewById(R.id.main_statusbar_2_drawableFrame).isEnabled());
        assertEquals(List.of("mode 2", "mode 1"), events);
    }

    @Test
    public void updateCardOutsideZeroToFourShowsTheFirstSlot() {
        CutinPreferences.saveCutinActions(activity, 0, new String[]{null, "First"});
        // Index 7 is outside 0 to 4, yet card 0 shows slot 0's saved label "First".
        panel.updateCard(activity.getPackageManager(), 7);
        assertEquals("First", ((TextView) card(0).findViewById(R.id.card_text)).getText().toString());
    }

    @Override
    public void onToggled(int index) {
        events.add("toggled " + index);
    }

    @Override
    public void onSelected(int index, String selectedService, long id) {
        events.add("selected " + index);
    }

    @Override
    public void onPlay(int index) {
        events.add("play " + index);
    }

    @Override
    public void onModeChanged(int mode) {
        events.add("mode " + mode);
    }
}
