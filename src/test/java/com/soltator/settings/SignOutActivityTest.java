/*
 * Checks both answers to the sign-out question. The confirm path taps the settings row and builds
 * SignOutActivity from the intent that tap started. After confirming the dialog, it expects the
 * splash screen to be started, the stored userId cleared, a logout request carrying the stored
 * OAuth token, and the splash to send the signed-out user on to SiSuActivity. The cancel path
 * opens SignOutActivity directly and expects it to finish with nothing started and the userId
 * kept.
 */
package com.soltator.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AlertDialog;

import com.soltator.activities.SiSuActivity;
import com.soltator.activities.SplashActivity;
import com.soltator.dialogfragments.SignOutDialogFragment;
import com.soltator.fragments.FakeServer;
import com.soltator.start.ManifestAppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import soltator.web.app.R;

/** Signing out from the settings: the row asks first, and a confirmed sign-out ends at the landing page. */
@RunWith(ManifestAppRunner.class)
public class SignOutActivityTest {
	@Test
	public void confirmedSignOutClearsTheUserAndOpensTheLandingPage() throws Exception {
		try (FakeServer server = new FakeServer()) {
			// The token stored here is the one the logout request must carry.
			RuntimeEnvironment.getApplication().getSharedPreferences("wine_list", 0).edit()
				.putLong("userId", 42L).putBoolean("profile_modified", true).putString("oauth_access_token", "tok").commit();
			SettingsActivity settingsScreen = Robolectric.buildActivity(SettingsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class)).setup().get();
			ShadowLooper.idleMainLooper();
			SettingsFragment settings = (SettingsFragment) settingsScreen.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
			settings.findPreference("pref_signout").performClick();
			// The row opens SignOutActivity instead of signing out on the spot.
			Intent opened = shadowOf(settingsScreen).getNextStartedActivity();
			assertEquals(SignOutActivity.class.getName(), opened.getComponent().getClassName());

			SignOutActivity signOut = Robolectric.buildActivity(SignOutActivity.class, opened).setup().get();
			ShadowLooper.idleMainLooper();
			// The question is a dialog fragment found by its tag. Its dialog exists once the
			// looper has idled after setup.
			AlertDialog question = (AlertDialog) ((SignOutDialogFragment) signOut.getSupportFragmentManager().findFragmentByTag("SignOutDialogFragment")).getDialog();
			question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

			// A one-element array carries the started intent out of the lambda.
			Intent[] start = new Intent[1];
			// Idles the main looper until the sign-out activity has started its next screen, since
			// confirming does not start it at once.
			app.ui2.ShopServer.idleUntil(ShadowLooper::idleMainLooper, () -> (start[0] = shadowOf(signOut).getNextStartedActivity()) != null);
			assertEquals(SplashActivity.class.getName(), start[0].getComponent().getClassName());
			assertTrue(signOut.isFinishing());
			// 0 is both the default and the expected value, so a removed userId and a zeroed one
			// both pass.
			assertEquals(0L, signOut.getSharedPreferences("wine_list", 0).getLong("userId", 0));
			// The server ends the user's session: the logout carries the user's token.
			okhttp3.mockwebserver.RecordedRequest logout;
			// Skips requests until one whose path ends with "/logout", waiting up to a second for
			// each. It stops early if none arrives.
			do {
				logout = server.server.takeRequest(1, java.util.concurrent.TimeUnit.SECONDS);
			} while (logout != null && !logout.getPath().endsWith("/logout"));
			// The header is the bearer scheme followed by the token stored at the start.
			assertEquals("Bearer tok", logout.getHeader("Authorization"));

			// The splash is built from the started intent, so the next hop is checked as the app
			// would make it.
			SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, start[0]).setup().get();
			ShadowLooper.idleMainLooper();
			Intent landing = shadowOf(splash).getNextStartedActivity();
			// With the userId cleared, the splash sends the user to the sign-in and sign-up
			// screen.
			assertEquals(SiSuActivity.class.getName(), landing.getComponent().getClassName());
		}
	}

	@Test
	public void cancellingTheQuestionKeepsTheUserSignedIn() {
		// This case seeds only the userId, with no server or token, and opens SignOutActivity
		// directly.
		RuntimeEnvironment.getApplication().getSharedPreferences("wine_list", 0).edit().putLong("userId", 42L).commit();
		SignOutActivity signOut = Robolectric.buildActivity(SignOutActivity.class,
			new Intent(RuntimeEnvironment.getApplication(), SignOutActivity.class)).setup().get();
		ShadowLooper.idleMainLooper();
		AlertDialog question = (AlertDialog) ((SignOutDialogFragment) signOut.getSupportFragmentManager().findFragmentByTag("SignOutDialogFragment")).getDialog();
		question.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();

		// Cancelling still finishes the activity, but it starts nothing.
		assertTrue(signOut.isFinishing());
		assertEquals(null, shadowOf(signOut).getNextStartedActivity());
		// The userId is left as it was, so the user stays signed in.
		assertEquals(42L, signOut.getSharedPreferences("wine_list", 0).getLong("userId", 0));
	}
}
