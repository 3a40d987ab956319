/*
 * Walks one account deletion from the settings row through each DeleteAccountActivity step,
 * rebuilding the activity from the intent the previous button started, because every answer
 * launches the next step as a new activity. It checks that a mistyped word leads to the error step
 * and back to the word prompt, then waits for the session to be cleared and looks for the DELETE
 * request the fake server recorded. The "wine_list" preferences are shared by the app and the
 * test: seeded with user 42 and token "tok" first, read back at the end.
 */
package com.soltator.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.soltator.fragments.FakeServer;
import com.soltator.start.ManifestAppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;
import soltator.web.app.R;

/** Deleting the account from the settings' row: asked twice, then the server deletes the signed-in user. */
@RunWith(ManifestAppRunner.class)
public class DeleteAccountActivityTest {
	@Test
	public void confirmedDeletionDeletesTheSignedInUserOnTheServerAndClearsTheSession() throws Exception {
		// Try-with-resources closes the fake server even when an assertion fails.
		try (FakeServer server = new FakeServer()) {
			server.answer("users/42", "{}");
			// Written with commit, so user 42 and token "tok" are in place before the settings
			// screen is built; "tok" is what the Authorization header must carry later.
			SharedPreferences preferences = RuntimeEnvironment.getApplication().getSharedPreferences("wine_list", 0);
			preferences.edit().putLong("userId", 42L).putBoolean("profile_modified", true)
				.putString("oauth_access_token", "tok").commit();
			SettingsActivity settingsScreen = Robolectric.buildActivity(SettingsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class)).setup().get();
			// Runs pending main-thread work so the fragment is attached before findFragmentById.
			ShadowLooper.idleMainLooper();
			SettingsFragment settings = (SettingsFragment) settingsScreen.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
			settings.findPreference("pref_delete_account").performClick();

			// "Are you sure?" -> Yes; then the word DELETE -> Delete; then "deleted" -> OK.
			Intent step = shadowOf(settingsScreen).getNextStartedActivity();
			// Robolectric only records started intents, so each step's activity has to be built by
			// hand; setup runs create, start and resume so its dialog shows.
			DeleteAccountActivity screen = Robolectric.buildActivity(DeleteAccountActivity.class, step).setup().get();
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			ShadowLooper.idleMainLooper();
			// Each positive button starts the next step as a fresh intent; the same rebuild
			// repeats after every answer.
			screen = Robolectric.buildActivity(DeleteAccountActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
			// A mistyped word is refused: the error step says so, and its OK asks for the word again.
			AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
			((EditText) confirm.findViewById(R.id.input)).setText("DELET");
			// "DELET" is one letter short of "DELETE", so this click must lead to the error step.
			confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			ShadowLooper.idleMainLooper();
			screen = Robolectric.buildActivity(DeleteAccountActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
			assertEquals(DeleteAccountActivity.Step.SHOW_ERROR_MESSAGE, screen.step);
			// The expected message is the string formatted with the required word, "DELETE".
			assertEquals(screen.getString(R.string.it_seems_like_you_mistyped_the_word_if_you_want_to_delete_your_account_type_x, "DELETE"), screen.errorMessage);
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			ShadowLooper.idleMainLooper();
			screen = Robolectric.buildActivity(DeleteAccountActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
			assertEquals(DeleteAccountActivity.Step.CONFIRM, screen.step);
			confirm = (AlertDialog) ShadowDialog.getLatestDialog();
			((EditText) confirm.findViewById(R.id.input)).setText("DELETE");
			confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			ShadowLooper.idleMainLooper();
			screen = Robolectric.buildActivity(DeleteAccountActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
			assertEquals(DeleteAccountActivity.Step.SHOW_ACCOUNT_DELETED_CONFIRMATION, screen.step);
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

			// Once the session is cleared, the screen ends where a sign-out ends.
			for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && !(preferences.getBoolean("account_deleted", false) && screen.isFinishing()); ) {
				ShadowLooper.idleMainLooper();
				Thread.sleep(50);
			}
			assertTrue(preferences.getBoolean("account_deleted", false));
			RecordedRequest delete = null;
			// takeRequest waits up to 1 second and returns null when nothing arrives, so other
			// requests are skipped and the loop ends at the first DELETE or when the queue stays
			// empty.
			for (RecordedRequest request; delete == null && (request = server.server.takeRequest(1, TimeUnit.SECONDS)) != null; ) {
				if ("DELETE".equals(request.getMethod())) {
					delete = request;
				}
			}
			// The client prefixes "/api/" to the "users/42" path the fake server was given.
			assertEquals("/api/users/42", delete.getPath());
			assertEquals("Bearer tok", delete.getHeader("Authorization"));
			// The default passed is also 0, so this holds whether userId was removed or reset to
			// 0.
			assertEquals(0L, preferences.getLong("userId", 0));
			assertTrue(screen.isFinishing());
		}
	}
}
