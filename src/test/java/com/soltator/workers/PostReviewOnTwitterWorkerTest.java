/*
 * Calls the static message builder directly, without running the worker. For a matched wine with a
 * handle, the expected text joins the rating, the handle, the given place text and the quoted note
 * with middle dots, then adds the wine page link. An unmatched label with no other fields gives
 * only the name.
 */
package com.soltator.workers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.soltator.databasemanager.othermodels.MatchStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The tweet text made from a review. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PostReviewOnTwitterWorkerTest {
    @Test
    public void matchedReviewNamesTheWineryHandleAndLinksTheWinePage() {
        String message = PostReviewOnTwitterWorker.buildMessage(42L, MatchStatus.Matched, "Muga", 4.5f,
                "Home", "Lovely", "bodegasmuga");
        assertEquals("\u26054.5 \u00b7 @bodegasmuga \u00b7 Home \u00b7 \"Lovely\" http://www.soltator.com/wines/42", message);
    }

    @Test
    public void longNoteIsShortenedSoTheTweetFits() {
        StringBuilder note = new StringBuilder();
        for (int i = 0; i < 300; i++) {
            note.append('a');
        }
        String message = PostReviewOnTwitterWorker.buildMessage(42L, MatchStatus.Matched, "Muga", 4f, null, note.toString(), null);
        String link = " http://www.soltator.com/wines/42";
        assertTrue(message.endsWith("\u2026\"" + link));
        // The link counts as LINK_LENGTH characters.
        int counted = message.length() - link.length() + 1 + PostReviewOnTwitterWorker.LINK_LENGTH;
        // Worked count: the 300-character note is cut and closed with an ellipsis. The text before
        // the link, plus one for the link's leading space, plus LINK_LENGTH, must equal MAX_LENGTH
        // exactly, so the cut fills the limit with nothing to spare.
        assertEquals(PostReviewOnTwitterWorker.MAX_LENGTH, counted);
    }

    @Test
    public void unmatchedLabelGetsNoLink() {
        String message = PostReviewOnTwitterWorker.buildMessage(42L, MatchStatus.None, "Muga", null, null, null, null);
        // With MatchStatus.None and every optional field null, only the name remains and no link
        // is appended.
        assertEquals("Muga", message);
    }
}
