/*
 * Checks that TextUtils.addFilterColor marks the search words found in a chip's title. In an
 * unselected chip the match gets a ruby foreground colour, and in a selected chip it gets only a
 * style span. Robolectric supplies the Application that ContextCompat needs to resolve the colour
 * resource.
 */
package com.soltator.views;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import androidx.core.content.ContextCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A filter chip's title marks the words searched for. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FilterColorTest {
	@Test
	public void unselectedChipColoursTheMatchRuby() {
		Application context = RuntimeEnvironment.getApplication();
		// The lowercase, unaccented query "rhone" still has to find "Rhône", so the match ignores
		// both case and the accent.
		Spannable title = TextUtils.addFilterColor(context, "Côtes du Rhône", new String[]{"rhone"}, false);

		ForegroundColorSpan[] colours = title.getSpans(0, title.length(), ForegroundColorSpan.class);
		assertEquals(1, colours.length);
		assertEquals(ContextCompat.getColor(context, soltator.web.app.R.color.ruby), colours[0].getForegroundColor());
		// In "Côtes du Rhône" the R is at index 9. "Rhône" has five characters, so the span ends
		// at the exclusive index 14.
		assertEquals(9, title.getSpanStart(colours[0]));
		assertEquals(14, title.getSpanEnd(colours[0]));
	}

	@Test
	public void selectedChipOnlyBoldsTheMatch() {
		Application context = RuntimeEnvironment.getApplication();
		Spannable title = TextUtils.addFilterColor(context, "Merlot 2018", new String[]{"merlot"}, true);

		// Because the chip is selected, no colour span may appear at all.
		assertEquals(0, title.getSpans(0, title.length(), ForegroundColorSpan.class).length);
		// The year is not a search word, so only the match is bold.
		assertEquals(1, title.getSpans(0, title.length(), StyleSpan.class).length);
	}
}
