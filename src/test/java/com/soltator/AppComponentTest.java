/*
 * Checks AppComponent through a test application that builds it lazily with
 * ApplicationComponentManager, as a generated Hilt application would. The first test checks that
 * DatabaseHelper hands back one instance and one DAO session, and that the preferences entry point
 * yields the "wine_list" preferences CoreApplication.getCurrentUserId reads. The second reaches
 * providers on the component directly, checks each gives the same object on repeated calls, and
 * compares them with what entry points return.
 */
package com.soltator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import analytics.AnalyticsEvent;
import analytics.EventProperty;
import app.analytics.KeyValueStore;
import app.analytics.PreferencesProvider;
import app.analytics.TranslateApiProvider;
import app.market.api.DataProvider;
import dagger.hilt.android.EntryPointAccessors;
import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManager;
import soltator.database.DatabaseHelper;

/** The singleton component as the app's entry points reach it: one open database, the app's preferences ("wine_list"). */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppComponentTest.App.class)
public class AppComponentTest {
	/** CoreApplication holding the component the way Hilt_MyApplication does. */
	public static class App extends CoreApplication implements GeneratedComponentManager<Object> {
		/**
		 * The manager creates AppComponent on the first generatedComponent() call and keeps it, so
		 * every entry point lookup within a test sees the same bindings.
		 */
		final ApplicationComponentManager componentManager =
				new ApplicationComponentManager(() -> new AppComponent(new ApplicationContextModule(this)));

		@Override public Object generatedComponent() { return componentManager.generatedComponent(); }
		/**
		 * The tracking overrides do nothing, so no analytics event leaves a test.
		 */
		@Override public void trackEvent(AnalyticsEvent event, EventProperty... properties) { }
		@Override public void trackEventWithRevenue(AnalyticsEvent event, Double revenue, String currency, EventProperty... properties) { }
		@Override public boolean isDebugBuild() { return false; }
		@Override public void trackAddToCart(Long vintageId, int quantity, Long marketPriceId) { }
	}

	@Test
	public void entryPointsShareTheSingletonBindings() {
		App app = (App) RuntimeEnvironment.getApplication();

		// DatabaseHelper is reached statically, not through the component; the test expects it
		// open with a DAO session once the application exists.
		DatabaseHelper database = DatabaseHelper.getInstance();
		assertNotNull(database.daoSession);
		assertSame(database, DatabaseHelper.getInstance());
		assertSame(database.daoSession, DatabaseHelper.getDaoSession());

		SharedPreferences preferences = EntryPointAccessors.fromApplication(app, PreferencesProvider.class).getPreferences();
		// commit() writes synchronously, so the userId read a few lines on already sees 42.
		preferences.edit().putLong("userId", 42L).commit();
		// assertSame: the binding must be the very object the context returns for "wine_list" in
		// mode 0, not a second preferences instance.
		assertSame(app.getSharedPreferences("wine_list", 0), preferences);
		assertEquals(42L, CoreApplication.getCurrentUserId());
	}

	@Test
	public void settingsBindingsAreSingletonsOverTheDefaultPreferences() {
		App app = (App) RuntimeEnvironment.getApplication();
		AppComponent component = (AppComponent) app.generatedComponent();

		// The country store reads the app's preferences: "us" until a country is stored.
		KeyValueStore store = component.dataProviderProvider.get();
		// Two get() calls returning one object show the binding is scoped to the component.
		assertSame(store, component.dataProviderProvider.get());
		assertEquals("us", store.getValue());
		// The country is changed after the store was obtained; the store reads the preferences on
		// each getValue() instead of keeping "us".
		app.getSharedPreferences("wine_list", 0).edit().putString("pref_key_country", "se").commit();
		assertEquals("se", store.getValue());

		// The tweaks store and the translation API are built once and reached through entry points.
		assertSame(EntryPointAccessors.fromApplication(app, DataProvider.class).source(), component.tweaksUseCaseProvider.get());
		assertSame(EntryPointAccessors.fromApplication(app, TranslateApiProvider.class).getTranslateApi(), component.translationRepositoryProvider.get());
	}
}
