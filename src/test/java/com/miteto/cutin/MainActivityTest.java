package com.miteto.cutin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import com.miteto.cutin.d.CutinPreferences;
import com.miteto.njg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsCardsStatusPanelAndHelpOnce() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        ViewGroup cards = activity.findViewById(R.id.main_settingFrame);
        assertEquals(5, cards.getChildCount());
        for (int i = 0; i < 5; i++) {
            assertEquals("No cut-in", ((TextView) cards.getChildAt(i).findViewById(R.id.card_text)).getText().toString());
        }
        assertTrue(activity.findViewById(R.id.main_statusbar_1_drawableFrame).isEnabled());
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(MainActivity.TAG_HELP));
        controller.pause().stop().destroy();
        ShadowLooper.idleMainLooper();
    }
}
