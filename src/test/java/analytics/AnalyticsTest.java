/*
 * Checks that events tracked through the Analytics singleton are counted at once and later handed
 * to a RecordingTracker, each with its own property array, in the order they were tracked. App
 * gives the Robolectric run an application whose tracking hooks do nothing. RecordingTracker keeps
 * every event and its arguments and calls countOccurrence itself. The test tracks two events,
 * creates the tracker, tracks once more, then reads the recorded lists and the counts held by the
 * singleton.
 */
package analytics;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.soltator.CoreApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import analytics.Analytics.AnalyticsEvent;

/** The screens' events: counted, kept until the tracker exists, then handed to it in order. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AnalyticsTest.App.class)
public class AnalyticsTest {
	/** CoreApplication without the Adjust part of MyApplication. */
	public static class App extends CoreApplication {
		/**
		 * The empty bodies mean tracking calls on the application do no work during the test, and
		 * isDebugBuild returning false means any check of it sees a non-debug build.
		 */
		@Override public void trackEvent(analytics.AnalyticsEvent event, EventProperty... properties) { }
		@Override public void trackEventWithRevenue(analytics.AnalyticsEvent event, Double revenue, String currency, EventProperty... properties) { }
		@Override public boolean isDebugBuild() { return false; }
		@Override public void trackAddToCart(Long vintageId, int quantity, Long marketPriceId) { }
	}

	static class RecordingTracker extends Analytics {
		final List<AnalyticsEvent> events = new ArrayList<>();
		final List<Serializable[]> args = new ArrayList<>();

		@Override
		public void trackEvent(AnalyticsEvent event, Serializable... properties) {
			// countOccurrence runs before recording, so an event tracked straight on the tracker
			// is counted too, as the test's last assertion expects.
			countOccurrence(event);
			events.add(event);
			// The varargs array itself is stored, so the assertions can compare the exact
			// properties passed with each event.
			args.add(properties);
		}
	}

	@Test
	public void eventsBeforeTheTrackerAreHandedOverInOrderAndCounted() {
		Analytics analytics = Analytics.getInstance();
		analytics.track(AnalyticsEvent.APP_LAUNCH, "Source", "icon");
		// A leading array plus one more name and value; the replay check below expects a single
		// flat array of the four values in this order.
		analytics.logEventWithExtras(AnalyticsEvent.MARKET_SHOW_BAND, new Serializable[]{"Band type", "Top"}, "Position of the band", 2);
		// The count is already 1 although no tracker exists yet.
		assertEquals(Integer.valueOf(1), analytics.getCount(AnalyticsEvent.APP_LAUNCH));

		RecordingTracker tracker = new RecordingTracker();
		// Nothing is replayed when the tracker is constructed; the two earlier events arrive only
		// with the next track call.
		assertTrue(tracker.events.isEmpty());

		analytics.trackEvent(AnalyticsEvent.APP_LAUNCH);
		// The two earlier events come first and the new APP_LAUNCH comes last, so the backlog is
		// replayed ahead of the current event.
		assertEquals(Arrays.asList(AnalyticsEvent.APP_LAUNCH, AnalyticsEvent.MARKET_SHOW_BAND, AnalyticsEvent.APP_LAUNCH), tracker.events);
		assertArrayEquals(new Serializable[]{"Source", "icon"}, tracker.args.get(0));
		assertArrayEquals(new Serializable[]{"Band type", "Top", "Position of the band", 2}, tracker.args.get(1));
		// Two APP_LAUNCH calls give 2 and one MARKET_SHOW_BAND call gives 1, while an event that
		// was never tracked reads 0 rather than null.
		assertEquals(Integer.valueOf(2), analytics.getCount(AnalyticsEvent.APP_LAUNCH));
		assertEquals(Integer.valueOf(1), analytics.getCount(AnalyticsEvent.MARKET_SHOW_BAND));
		assertEquals(Integer.valueOf(0), analytics.getCount(AnalyticsEvent.WINE_BUTTON_BUY));

		// tracked on the tracker itself, the event is counted once as well
		tracker.trackEvent(AnalyticsEvent.WINE_BUTTON_BUY);
		assertEquals(Integer.valueOf(1), analytics.getCount(AnalyticsEvent.WINE_BUTTON_BUY));
	}
}
