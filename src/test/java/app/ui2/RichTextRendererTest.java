/*
 * Renders markdown into a TextView with RichTextRenderer.setMarkdownText under StartApplication,
 * and checks parseSize on a file name. The rendering test shows that markup is stripped from the
 * shown text. It also shows that a link whose text is "vid 42" is remembered in
 * RichTextRenderer.cache as "42" under its URL, and that a URL span in the result points at
 * video?url=42.
 */
package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;

import androidx.core.util.Pair;

import com.soltator.CoreApplication;
import com.soltator.start.StartApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Markdown rendered into a TextView through the app's Markwon set-up. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApplication.class)
public class RichTextRendererTest {
	@Test
	public void rendersMarkdownAndLinksVintageVideos() {
		TextView textView = new TextView(CoreApplication.instance);

		RichTextRenderer.setMarkdownText(textView, "[vid 42](https://video.example/v1)\n\nSome **bold** text");

		// The link brackets and bold stars are gone; the blank line between paragraphs stays.
		assertEquals("vid 42\n\nSome bold text", textView.getText().toString());
		assertEquals("42", RichTextRenderer.cache.get("https://video.example/v1"));
		Spanned spanned = (Spanned) textView.getText();
		// Set once any URL span ends with the video address built from the cached id 42.
		boolean videoLink = false;
		for (URLSpan span : spanned.getSpans(0, spanned.length(), URLSpan.class)) {
			videoLink |= span.getURL().endsWith("video?url=42");
		}
		assertTrue(videoLink);
	}

	@Test
	public void parseSizeFindsTheFirstSize() {
		// For "img_640x480.jpg" the width 640 is first and the height 480 second.
		Pair<Integer, Integer> size = RichTextRenderer.parseSize("img_640x480.jpg");
		assertEquals(Integer.valueOf(640), size.first);
		assertEquals(Integer.valueOf(480), size.second);
	}
}
