package com.soltator.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.recyclerview.widget.RecyclerView;

import analytics.Analytics;
import analytics3.EventLogAdapter;

import com.soltator.activities.OverrideTweaksActivity;
import com.soltator.activities.TrackingOverviewActivity;
import com.soltator.start.ManifestAppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

import soltator.web.app.R;

/** The settings' ways to help (help centre, contact support) and, for staff, to the debug tools. */
@RunWith(ManifestAppRunner.class)
public class SupportAndDebugRowsTest {
	private static SettingsActivity settingsScreen() {
		SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class,
			new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class)).setup().get();
		ShadowLooper.idleMainLooper();
		return screen;
	}

	private static SettingsFragment settings(SettingsActivity screen) {
		return (SettingsFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
	}

	/** Clicks the row and starts the screen it opens, as Android does. */
	private static Activity open(SettingsActivity screen, Preference row) {
		row.performClick();
		Intent opened = shadowOf(screen).getNextStartedActivity();
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(opened.getComponent().getClassName());
			Activity activity = Robolectric.buildActivity(type, opened).setup().get();
			ShadowLooper.idleMainLooper();
			return activity;
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void aGuestReachesTheHelpCentreAndTheCaseForm() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
			.putLong("userId", 43L).putBoolean("profile_modified", false).commit();
		SettingsActivity screen = settingsScreen();

		Activity faq = open(screen, settings(screen).findPreference("pref_help_centre"));
		assertEquals("com.salesforce.android.knowledge.ui.internal.activity.KnowledgeActivity",
			shadowOf(faq).getNextStartedActivity().getComponent().getClassName());

		Activity support = open(screen, settings(screen).findPreference("pref_contact"));
		assertEquals(getString(R.string.contact_support), settings(screen).findPreference("pref_contact").getTitle());
		assertEquals("App-Form", shadowOf(support).getNextStartedActivity().getData().getQueryParameter("Case_Origin__c"));
		assertTrue(support.isFinishing());
	}

	private static String getString(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	@Test
	public void staffGetTheDebugToolsWithTweaksAndTheEventLog() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
			.putLong("userId", 42L).putBoolean("profile_modified", true)
			.putStringSet("prefs_user_roles", Collections.singleton("EMPLOYEE")).commit();
		synchronized (EventLogAdapter.class) {
			EventLogAdapter.events.add(new EventLogAdapter.TrackedEvent(Analytics.AnalyticsEvent.PUSH_NOTIFICATION_OPEN, new Serializable[]{"Notification ID", "7"}));
		}
		SettingsActivity screen = settingsScreen();
		PreferenceGroup tools = settings(screen).findPreference("pref_key_debug_tools");
		assertTrue(tools.isVisible());

		OverrideTweaksActivity tweaks = (OverrideTweaksActivity) open(screen, tools.getPreference(1));
		assertTrue(((RecyclerView) laidOut(tweaks).findViewById(R.id.recyclerView)).getChildCount() > 0);

		TrackingOverviewActivity log = (TrackingOverviewActivity) open(screen, tools.getPreference(2));
		ArrayList<View> shown = new ArrayList<>();
		laidOut(log).findViewsWithText(shown, "[Notification ID, 7]", View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, shown.size());
	}

	/** The screen's views as a phone's screen lays them out. */
	private static View laidOut(Activity activity) {
		View decor = activity.getWindow().getDecorView();
		decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 1080, 1920);
		return decor;
	}

	@Test
	public void otherUsersGetNoDebugTools() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
			.putLong("userId", 42L).putBoolean("profile_modified", true).commit();
		assertFalse(settings(settingsScreen()).findPreference("pref_key_debug_tools").isVisible());
	}
}
