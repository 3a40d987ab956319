/*
 * Checks that SearchTab.refreshSearchView, when called from a background thread, posts the search
 * to the main looper instead of running it on the caller's thread. The anonymous page records each
 * text passed to onQueryTextChange and whether that call ran on the main looper. The main looper
 * is then drained, and the one recorded call is checked.
 */
package app.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The search screen hands settled text to its pages from a timer thread; the pages search on the main thread. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchTabTest {
	@Test
	public void refreshSearchViewFromATimerThreadSearchesOnTheMainThread() throws Exception {
		final List<String> searched = new ArrayList<>();
		final List<Boolean> onMainThread = new ArrayList<>();
		final SearchTab page = new SearchTab() {
			@Override
			public void onQueryTextChange(String newText) {
				searched.add(newText);
				onMainThread.add(Looper.myLooper() == Looper.getMainLooper());
			}

			@Override
			public void onRequestSearch() {
			}
		};

		Thread timer = new Thread(() -> page.refreshSearchView("merlot"));
		timer.start();
		timer.join();
		// The timer thread has already finished (join), yet nothing is recorded, so the search
		// must have been queued rather than run inline.
		assertTrue(searched.isEmpty());

		// Running the queued main-looper tasks delivers the posted search, which then records
		// "merlot" and true.
		ShadowLooper.idleMainLooper();
		assertEquals(1, searched.size());
		assertEquals("merlot", searched.get(0));
		assertTrue(onMainThread.get(0));
	}
}
