/*
 * Types into the start screen under Robolectric, clicks search and reports which Intent the click
 * started, if any.
 */
package com.valmenia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.valmenia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private Intent search(String typed) {
        // setup() runs create, start and resume, so the listener set in onCreate is attached
        // before the click.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.search_edit)).setText(typed);
        activity.findViewById(R.id.search_btn).performClick();
        // Returns null when nothing was started, which the blank-name test checks.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void searchOpensThePlayerScreenWithTheTrimmedName() {
        Intent intent = search("  PixelFox ");
        assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("PixelFox", intent.getStringExtra(PlayerActivity.EXTRA_USERNAME));
    }

    @Test
    public void blankNameOpensNothing() {
        assertNull(search("   "));
    }
}
