/*
 * Checks that a signed-in staff account reaches the debug tools and can send a test push from
 * them. A local backend is started from its data file, and the app signs in through its own e-mail
 * sign-in. The stored user id is then passed to AppStart.run, which must end on MainActivity. From
 * there the test opens settings and clicks the debug tools' first row, which leads to
 * SecretTestActivity. It asks for a push to a user id and waits for the success toast.
 */
package com.soltator.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.preference.PreferenceGroup;

import com.soltator.activities.MainActivity;
import com.soltator.activities.SecretTestActivity;
import com.soltator.start.AppStart;
import com.soltator.start.ManifestAppRunner;
import com.soltator.start.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.analytics.TrackerProvider;
import app.ui2.ShopServer;
import auth.AuthHelper;
import backend.Backend;
import dagger.hilt.android.EntryPointAccessors;
import network2.ApiClient;
import soltator.web.app.R;

/** A staff member (a role the backend's data file gives) gets the debug tools, whose test screen sends a test push. */
@RunWith(ManifestAppRunner.class)
public class StaffToolsTest {
	@Test
	public void anEmployeeSendsATestPushFromTheDebugTools() throws Exception {
		// The try-with-resources closes the backend when the test ends; until then the API client
		// is pointed at it.
		try (Backend backend = AppStart.backend()) {
			AuthHelper.loginWithEmail("jake@example.com", "jake-pw", false,
				EntryPointAccessors.fromApplication(RuntimeEnvironment.getApplication(), TrackerProvider.class).getTracker());
			// ApiClient.getUserId returns what the sign-in stored. A failed sign-in gives 0, which
			// makes run start signed out, and the assertion then fails with the report.
			AppStart start = AppStart.run(ApiClient.getUserId());
			assertTrue(start.report(), start.shown instanceof MainActivity);
			SettingsActivity settings = SignedIn.settings();
			PreferenceGroup tools = ((SettingsFragment) settings.getSupportFragmentManager().findFragmentById(R.id.fragment_container))
				.findPreference("pref_key_debug_tools");
			assertTrue(tools.isVisible());

			// Row 0 of the group opens the test screen; SupportAndDebugRowsTest uses rows 1 and 2.
			tools.getPreference(0).performClick();
			SecretTestActivity test = SignedIn.next(settings, SecretTestActivity.class);
			test.binding.userId.setText("2001");
			test.binding.testPushNotification.performClick();
			// The push is sent asynchronously, so the loopers are idled until the toast shows; the
			// assertion then states the expected text.
			ShopServer.idleUntil(() -> "Notification send success!".equals(ShadowToast.getTextOfLatestToast()));
			assertEquals("Notification send success!", ShadowToast.getTextOfLatestToast());
		}
	}
}
