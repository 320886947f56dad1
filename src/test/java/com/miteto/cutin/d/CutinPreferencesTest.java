/*
 * Checks CutinPreferences for its five slots, 0 to 4: the defaults before any save, each slot
 * keeping its own values, and slots outside that range neither stored nor read.
 */
package com.miteto.cutin.d;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CutinPreferencesTest {

    /**
     * Robolectric gives each test a fresh application, so every test starts from empty
     * preferences.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void defaultsBeforeAnythingIsSaved() {
        for (int mode = 0; mode < 5; mode++) {
            // An unset slot reads as a null action with the label "No cut-in", and its id reads as
            // -1.
            assertArrayEquals(new String[]{null, "No cut-in"},
                    CutinPreferences.loadCutinActions(context, mode));
            assertEquals(-1, CutinPreferences.getCutinId(context, mode));
            // Only screen-on starts enabled.
            assertEquals(mode == 0, CutinPreferences.isCutinEnabled(context, mode));
        }
        // The status mode defaults to 0 and the help counts as not yet shown.
        assertEquals(0, CutinPreferences.getStatusbarMode(context));
        assertFalse(CutinPreferences.isFirstHelpShown(context));
    }

    @Test
    public void eachSlotKeepsItsOwnValues() {
        for (int mode = 0; mode < 5; mode++) {
            CutinPreferences.saveCutinActions(context, mode, new String[]{"action" + mode, "name" + mode});
            CutinPreferences.saveCutinId(context, mode, 10 + mode);
            // Odd slots are enabled and even ones disabled, so slot 0 moves away from its enabled
            // default.
            CutinPreferences.saveCutinEnabled(context, mode, mode % 2 == 1);
        }
        for (int mode = 0; mode < 5; mode++) {
            assertArrayEquals(new String[]{"action" + mode, "name" + mode},
                    CutinPreferences.loadCutinActions(context, mode));
            assertEquals(10 + mode, CutinPreferences.getCutinId(context, mode));
            assertEquals(mode % 2 == 1, CutinPreferences.isCutinEnabled(context, mode));
        }
        CutinPreferences.saveStatusbarMode(context, 2);
        CutinPreferences.saveFirstHelpShown(context, true);
        assertEquals(2, CutinPreferences.getStatusbarMode(context));
        assertTrue(CutinPreferences.isFirstHelpShown(context));

        // A null action removes the key, so the defaults come back.
        CutinPreferences.saveCutinActions(context, 3, new String[]{null, null});
        assertArrayEquals(new String[]{null, "No cut-in"}, CutinPreferences.loadCutinActions(context, 3));
    }

    @Test
    public void slotsOutsideZeroToFourAreIgnored() {
        // The values -1 and 5 lie just outside both ends of the slot range.
        for (int mode : new int[]{-1, 5}) {
            CutinPreferences.saveCutinActions(context, mode, new String[0]);
            CutinPreferences.saveCutinId(context, mode, 7);
            CutinPreferences.saveCutinEnabled(context, mode, true);
            // Out-of-range reads give two nulls, not the default label, and an id of -1.
            assertArrayEquals(new String[2], CutinPreferences.loadCutinActions(context, mode));
            assertEquals(-1, CutinPreferences.getCutinId(context, mode));
            assertFalse(CutinPreferences.isCutinEnabled(context, mode));
        }
        // Nothing at all reached the default shared preferences, so none of the out-of-range saves
        // wrote a key.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getAll().isEmpty());
    }
}
