/*
 * Checks the report note screen's remaining-character counter against a 250-character limit, and
 * checks that sending returns the note only when it fits. Notes of exact lengths are typed into
 * the activity's noteInput field, and the counter text is read from charactersLeftText after each
 * change.
 */
package com.soltator.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** The note of a wrong-info report: the character counter (CharacterCountWatcher) and sending. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReportInfoNoteActivityTest {

    /**
     * Builds a string of c repeated times; a count of zero or less gives an empty string.
     */
    private static String repeat(char c, int times) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < times; i++) {
            builder.append(c);
        }
        return builder.toString();
    }

    @Test
    public void counterCountsDownAndResetsOverTheLimit() {
        ReportInfoNoteActivity activity = Robolectric.buildActivity(ReportInfoNoteActivity.class).setup().get();
        assertEquals("250 characters left", activity.charactersLeftText.getText().toString());

        activity.noteInput.setText(repeat('a', 240));
        // 250 - 240 = 10.
        assertEquals("10 characters left", activity.charactersLeftText.getText().toString());

        activity.noteInput.setText(repeat('a', 249));
        // 250 - 249 = 1, and the text is compared exactly as the screen shows it.
        assertEquals("1 characters left", activity.charactersLeftText.getText().toString());

        // Over the limit the counter shows the full allowance again.
        activity.noteInput.setText(repeat('a', 251));
        // 251 is one over the limit, so the counter shows 250 rather than -1.
        assertEquals("250 characters left", activity.charactersLeftText.getText().toString());
    }

    @Test
    public void sendReturnsTheNoteUnlessItIsTooLong() {
        // The note extra pre-fills the input with 251 characters, one over the limit.
        ReportInfoNoteActivity activity = Robolectric.buildActivity(ReportInfoNoteActivity.class,
                new Intent().putExtra("note", repeat('b', 251))).setup().get();
        ShadowActivity shadow = Shadows.shadowOf(activity);
        // The send control is taken as the third child (index 2) of the input's parent layout.
        android.widget.LinearLayout root = (android.widget.LinearLayout) activity.noteInput.getParent();

        root.getChildAt(2).performClick();
        // With the over-long note, sending sets no result intent.
        assertNull(shadow.getResultIntent());

        activity.noteInput.setText("Wrong vintage on the label");
        root.getChildAt(2).performClick();
        // Once the note fits, sending sets RESULT_OK and returns the typed text under the same
        // "note" key the intent used.
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("Wrong vintage on the label", shadow.getResultIntent().getStringExtra("note"));
    }
}
