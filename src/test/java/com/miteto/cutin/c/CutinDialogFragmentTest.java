/*
 * Checks that CutinDialogFragment still shows a dialog when its host activity's getDialogParams
 * returns null for the fragment's tag. The test shows the fragment and idles the main looper so
 * that the transaction commits before the dialog is checked.
 */
package com.miteto.cutin.c;

import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CutinDialogFragmentTest {

    /** A host that has no params for any tag. */
    public static class NoParamsActivity extends FragmentActivity implements DialogParamsProvider {
        @Override
        public DialogParams getDialogParams(String tag) {
            return null;
        }
    }

    @Test
    public void withoutParamsAnEmptyDialogShows() {
        NoParamsActivity activity = Robolectric.buildActivity(NoParamsActivity.class).setup().get();
        CutinDialogFragment fragment = new CutinDialogFragment();
        fragment.show(activity.getSupportFragmentManager(), "none");
        // show() commits asynchronously, so the looper runs before getDialog is read.
        ShadowLooper.idleMainLooper();

        assertTrue(fragment.getDialog().isShowing());
    }
}
