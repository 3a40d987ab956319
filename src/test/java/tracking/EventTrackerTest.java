/*
 * Calls EventTracker.track and inspects the static Analytics.consumers map, where the tracked key
 * and each extra show up as entries and a null value removes the key.
 */
package tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

import analytics.Analytics;

/** A tracked property goes with every later event until it is tracked again without a value. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventTrackerTest {

	@After
	public void clear() {
		// consumers is static and outlives a test, so both keys these tests set are removed after
		// each one.
		Analytics.consumers.remove("Shop");
		Analytics.consumers.remove("Campaign");
	}

	@Test
	public void theValueAndTheExtrasAreSentWithLaterEvents() {
		EventTracker.track("Shop", "Cellar", Collections.singletonMap("Campaign", "Spring"));

		assertEquals("Cellar", Analytics.consumers.get("Shop"));
		assertEquals("Spring", Analytics.consumers.get("Campaign"));
	}

	@Test
	public void noValueStopsSendingTheKey() {
		EventTracker.track("Shop", "Cellar", null);
		EventTracker.track("Shop", null, null);

		assertFalse(Analytics.consumers.containsKey("Shop"));
	}
}
