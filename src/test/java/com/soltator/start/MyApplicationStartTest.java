package com.soltator.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.soltator.AppComponent;
import com.soltator.MyApplication;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.Serializable;
import java.util.Locale;

import analytics.Analytics;
import app.analytics.AnalyticsTracker;
import app.locale.LocaleProvider;
import app.settings.RatingReminderManager;

/**
 * MyApplication's own start-up work. Its fields are filled here as AppComponent is to fill them
 * (preferences, the job queue, the analytics tracker) until the component injects MyApplication;
 * the tracker only records what the start sends it.
 */
@RunWith(ManifestAppRunner.class)
@Config(application = MyApplicationStartTest.InjectedApplication.class, qualifiers = "en-rUS")
public class MyApplicationStartTest {
	public static class InjectedApplication extends MyApplication {
		final RecordingTracker tracker = new RecordingTracker();

		@Override
		protected void hiltInternalInject() {
			setPreferences(PreferenceManager.getDefaultSharedPreferences(this));
			setEventPublisher(AppComponent.newJobManager(this));
			setSessionManager(tracker);
		}
	}

	@Test
	public void theFirstStartAppliesAndStoresTheLocaleAndListensForEvents() {
		InjectedApplication app = (InjectedApplication) RuntimeEnvironment.getApplication();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

		// No user yet: the tracker reports for user 0.
		assertEquals(Long.valueOf(0), app.tracker.userId);
		// The locale is applied and stored: an English locale is saved as plain "en".
		assertNotNull(LocaleProvider.Companion.getInstance());
		assertEquals("en", prefs.getString("localeCode", null));
		assertEquals(Locale.US, LocaleProvider.Companion.getInstance().getLocale());
		// The app listens for its events and the rating reminder follows the settings.
		assertTrue(EventBus.getDefault().isRegistered(app));
		assertTrue(EventBus.getDefault().isRegistered(RatingReminderManager.instance));
		assertEquals(0, prefs.getInt("MERCHANDIZING_CAMPAIGN_PRITARO_STATUS", -1));
	}

	/** Records the user id the application reports; everything else is dropped. */
	static final class RecordingTracker implements AnalyticsTracker {
		Long userId;

		@Override public void setUserId(long userId) { this.userId = userId; }
		@Override public void trackEvent(Analytics.AnalyticsEvent event, Serializable... args) { }
		@Override public void initialize(SharedPreferences preferences, Context context, long userId) { }
		@Override public void setLastSync(long userId) { }
		@Override public void setSessionCount(int count) { }
		@Override public void addListener(Analytics.LoginMethod method) { }
		@Override public void removeListener(Analytics.LoginMethod method) { }
		@Override public void setUserProperty(String key, String value) { }
		@Override public void setSuperProperty(String key, String value) { }
		@Override public void setScreenName(String screenName) { }
		@Override public void trackValue(Object value, String key) { }
		@Override public void setTag(String key, String value) { }
		@Override public void setMetric(double value, String key) { }
		@Override public void reset() { }
	}
}
