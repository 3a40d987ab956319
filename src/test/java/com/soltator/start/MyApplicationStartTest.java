package com.soltator.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.soltator.AppComponent;
import com.soltator.MyApplication;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Locale;

import analytics3.MixpanelTracker;
import app.locale.LocaleProvider;
import app.settings.RatingReminderManager;
import app.ui2.SplitClientWrapper;

/**
 * The manifest's Application (MyApplication) starts as on a device: AppComponent injects it, and
 * its onCreate applies and stores the locale, listens for events and makes the remote settings'
 * client for this (signed-out) device.
 */
@RunWith(ManifestAppRunner.class)
@Config(qualifiers = "en-rUS")
public class MyApplicationStartTest {
	@Test
	public void theManifestsApplicationIsInjectedAndFinishesItsStart() {
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		SharedPreferences prefs = app.getSharedPreferences("wine_list", 0);

		// Injected by the app's component.
		assertTrue(app.generatedComponent() instanceof AppComponent);
		assertTrue(app.getSessionManager() instanceof MixpanelTracker);
		assertNotNull(app.getEventPublisher());
		// The locale is applied and stored: an English locale is saved as plain "en".
		assertNotNull(LocaleProvider.Companion.getInstance());
		assertEquals(Locale.US, LocaleProvider.Companion.getInstance().getLocale());
		assertEquals("en", prefs.getString("localeCode", null));
		// The app listens for its events and the rating reminder follows the settings.
		assertTrue(EventBus.getDefault().isRegistered(app));
		assertTrue(EventBus.getDefault().isRegistered(RatingReminderManager.instance));
		// The remote settings have a client before any screen reads one.
		assertNotNull(SplitClientWrapper.instance.client);
		assertSame(SplitClientWrapper.instance, ((AppComponent) app.generatedComponent()).getSettings());
	}
}
