package com.soltator.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.soltator.activities.MainActivity;
import com.soltator.start.AppStart;
import com.soltator.start.ManifestAppRunner;
import com.soltator.start.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The home tab lists the server's feed; a tapped web article opens its page in a custom tab. */
@RunWith(ManifestAppRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HomeFeedArticleTest {
	@Test
	public void aTappedArticleOfTheFeedOpensItsPage() throws Exception {
		try (FakeServer server = new FakeServer()) {
			server.answer("activities", "[{\"id\":77,\"subject_id\":5,\"object_id\":9,\"object_type\":\"web_content\",\"object\":{\"id\":9,"
				+ "\"title\":\"Five Barolos\",\"headline\":\"Guide\",\"url\":\"https://articles.example/five-barolos\"}}]");
			MainActivity main = (MainActivity) AppStart.run(42L).shown;
			HomeFeedFragment feed = (HomeFeedFragment) main.getSupportFragmentManager().findFragmentByTag("f0");
			View title = null;
			for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && title == null; ) {
				Thread.sleep(100);
				// Frames (and so the list's layout) come as the clock moves.
				ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
				// The server's rows come after the header and the sign-up prompt.
				feed.feedView.scrollToPosition(feed.adapter.getItemCount() - 1);
				title = SignedIn.findShownText(feed.feedView, "Five Barolos");
			}
			assertNotNull("the feed shows the article", title);
			View row = title;
			while (!row.hasOnClickListeners()) {
				row = (View) row.getParent();
			}
			row.performClick();

			Intent opened = shadowOf(main).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, opened.getAction());
			assertEquals("https://articles.example/five-barolos", opened.getDataString());
		}
	}
}
