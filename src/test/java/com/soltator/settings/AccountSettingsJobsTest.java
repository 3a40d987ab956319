/*
 * Drives the account settings screen end to end under Robolectric, with the main looper paused,
 * against a local Backend opened per test in try-with-resources. openSettings signs in and runs
 * the app's start, then follows the settings link through RedirectActivity to SettingsActivity. It
 * then waits for the queue_1 work to finish. Tests change preferences or press dialog buttons,
 * then read the server's state back through me(), loginCode or other ApiClient calls. Server
 * changes land later than the tap, so results are polled with waitFor for up to 60 seconds. The
 * static session and the default night mode are reset afterwards.
 */
package com.soltator.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;

import com.soltator.activities.RedirectActivity;
import com.soltator.camera.ImportProfilePictureActivity;
import com.soltator.jsonModels.SocialNetwork;
import com.soltator.restmanager.vivinomodels.UserBackend;
import com.soltator.start.AppStart;
import com.soltator.start.ManifestAppRunner;
import com.soltator.start.SignedIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import backend.Backend;
import network2.ApiClient;
import soltator.web.app.R;

/**
 * The account's settings from the start, signed in by e-mail, against the backend on this
 * machine: the profile's rows and their save, privacy, unlinking Facebook and deleting the account.
 */
@RunWith(ManifestAppRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AccountSettingsJobsTest {
	/**
	 * Runs after every test, failed ones included.
	 */
	@After
	public void signOut() {
		// The session is static: later tests begin signed out.
		ApiClient.setAuth(null);
	}

	@Test
	public void theProfileRowsShowTheServersNamesAndAnEditedNameIsSaved() throws Exception {
		// The resource block closes the backend when the test ends, also when an assert throws.
		try (Backend backend = AppStart.backend()) {
			ActivityController<SettingsActivity> screen = openSettings();
			EditTextPreference firstName = settingsOf(screen).findPreference("pref_key_first_name");
			// The summaries show the server's user, which openSettings waited to be stored.
			assertEquals("Carla", firstName.getSummary().toString());
			assertEquals("Rossi", settingsOf(screen).findPreference("pref_key_last_name").getSummary().toString());
			// The account's bio and website, as the server has them.
			assertEquals("Barolo first, then the rest.", settingsOf(screen).findPreference("pref_key_bio").getSummary().toString());
			assertEquals("https://carla.example", settingsOf(screen).findPreference("pref_key_website").getSummary().toString());

			// What the name dialog's OK does; the profile is sent when settings close.
			assertTrue(firstName.callChangeListener("Carlotta"));
			// callChangeListener only asks whether the listener accepts the value; setText is what
			// stores it. Together they are the two steps the dialog's OK takes.
			firstName.setText("Carlotta");
			// Tearing the screen down sends the profile. The server's first name must then become
			// Carlotta while the last name stays Rossi.
			screen.pause().stop().destroy();
			// waitFor gives false after 60 seconds, so a send that never arrives fails the test
			// instead of hanging it.
			assertTrue(waitFor(() -> "Carlotta".equals(me().first_name)));
			assertEquals("Rossi", me().last_name);
		}
	}

	@Test
	public void aNameRowOpensOneDialogWhoseOkLeavesNoneOpen() throws Exception {
		try (Backend backend = AppStart.backend()) {
			ActivityController<SettingsActivity> screen = openSettings();
			settingsOf(screen).findPreference("pref_key_first_name").performClick();
			// Lets the dialog that performClick posted appear before the latest dialog is read.
			ShadowLooper.idleMainLooper();
			AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
			((android.widget.EditText) dialog.findViewById(android.R.id.edit)).setText("Carlotta");
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			ShadowLooper.idleMainLooper();
			// No second dialog beneath, holding the old name to be saved back.
			for (android.app.Dialog shown : ShadowDialog.getShownDialogs()) {
				// Every dialog shown so far must be closed after OK, not only the latest.
				assertEquals(false, shown.isShowing());
			}
			assertEquals("Carlotta", settingsOf(screen).findPreference("pref_key_first_name").getSummary().toString());
		}
	}

	@Test
	public void anAliasEditedInItsDialogReachesTheServerAndShows() throws Exception {
		try (Backend backend = AppStart.backend()) {
			ActivityController<SettingsActivity> screen = openSettings();
			settingsOf(screen).findPreference("pref_key_alias").performClick();
			ShadowLooper.idleMainLooper();
			AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
			android.widget.EditText field = dialog.findViewById(android.R.id.edit);
			// An alias of spaces is as empty as none.
			field.setText("   ");
			// With only spaces typed, OK must be disabled.
			assertEquals(false, dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
			field.setText("Carla R.");
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			ShadowLooper.idleMainLooper();
			assertEquals("Carla R.", settingsOf(screen).findPreference("pref_key_alias").getSummary().toString());
			// As with the name, the alias reaches the server only once the screen is torn down.
			screen.pause().stop().destroy();
			assertTrue(waitFor(() -> "Carla R.".equals(me().getAlias())));
		}
	}

	@Test
	public void darkModeAndLanguageChangedInOneVisitReopenTheSettings() throws Exception {
		try (Backend backend = AppStart.backend()) {
			ActivityController<SettingsActivity> screen = openSettings();
			((ListPreference) settingsOf(screen).findPreference("pref_key_dark_mode")).setValue("dark");
			ListPreference language = settingsOf(screen).findPreference("localeCode");
			// Picks an entry value other than the current one. If the first entry is current, the
			// second is used, otherwise the first; with values [a, b] and a current, b is set.
			String other = language.getEntryValues()[language.getEntryValues()[0].toString().equals(language.getValue()) ? 1 : 0].toString();
			language.setValue(other);
			// The dark mode's recreate, due after the language's, finds the screen gone.
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
			// Dark mode must have been applied although the language change recreates the screen
			// as well.
			assertEquals(androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_YES, androidx.appcompat.app.AppCompatDelegate.getDefaultNightMode());
		} finally {
			// A static: later tests' screens start in the system's mode.
			androidx.appcompat.app.AppCompatDelegate.setDefaultNightMode(androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
		}
	}

	@Test
	public void aLanguageChangeRefreshesTheStoredReferenceDataToTheEnd() throws Exception {
		try (Backend backend = AppStart.backend()) {
			ActivityController<SettingsActivity> screen = openSettings();
			// The app's WorkManager, which runs the reference-data refresh tagged
			// LoadServerDataWorker.
			androidx.work.WorkManager work = androidx.work.WorkManager.getInstance(screen.get());
			// The start's refresh has stored the countries.
			java.util.Set<java.util.UUID> before = new java.util.HashSet<>();
			// before is still empty here, so any finished, non-cancelled refresh counts, and the
			// countries table must also hold rows.
			assertTrue(waitFor(() -> soltator.database.DatabaseHelper.getCountryDao().count() > 0 && refreshEnded(work, before) == androidx.work.WorkInfo.State.SUCCEEDED));
			// Records every refresh run so far, so only a run started by the language change
			// counts below.
			for (androidx.work.WorkInfo info : work.getWorkInfosByTag("LoadServerDataWorker").get()) {
				before.add(info.getId());
			}
			ListPreference language = settingsOf(screen).findPreference("localeCode");
			// Same choice of another language as in the dark-mode test.
			language.setValue(language.getEntryValues()[language.getEntryValues()[0].toString().equals(language.getValue()) ? 1 : 0].toString());
			// Every section is fetched again, the stored countries among them, to the refresh's end.
			assertTrue(waitFor(() -> refreshEnded(work, before) != null));
			assertEquals(androidx.work.WorkInfo.State.SUCCEEDED, refreshEnded(work, before));
		}
	}

	/** How a reference refresh other than those before ended (not replaced by another), or null while none has. */
	private static androidx.work.WorkInfo.State refreshEnded(androidx.work.WorkManager work, java.util.Set<java.util.UUID> before) {
		// Reads the tagged runs and returns the state of the first new, finished run. A failed
		// lookup gives null, so waitFor keeps polling.
		try {
			for (androidx.work.WorkInfo info : work.getWorkInfosByTag("LoadServerDataWorker").get()) {
				// A run replaced by another ends CANCELLED and is skipped; only SUCCEEDED or
				// FAILED are returned.
				if (!before.contains(info.getId()) && info.getState().isFinished() && info.getState() != androidx.work.WorkInfo.State.CANCELLED) {
					return info.getState();
				}
			}
			return null;
		} catch (Exception e) {
			return null;
		}
	}

	/** On a phone, the privacy screen's bar reads Privacy and its up goes back. */
	@Test
	@Config(qualifiers = "w360dp-h640dp-mdpi")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void privacyShowsTheServersChoiceAndSendsAChange() throws Exception {
		try (Backend backend = AppStart.backend()) {
			ActivityController<SettingsActivity> screen = openSettings();
			settingsOf(screen).findPreference("pref_key_privacy").performClick();
			// Robolectric records the started intent instead of launching it, so the privacy
			// screen is built by hand from that intent.
			Intent opened = shadowOf(screen.get()).getNextStartedActivity();
			// visible() attaches the window, so the bar's title and up button can be checked.
			ActivityController<PrivacySettingsActivity> privacy = Robolectric.buildActivity(PrivacySettingsActivity.class, opened).setup().visible();
			ShadowLooper.idleMainLooper();
			PrivacySettingsFragment page = null;
			// Looks through the attached fragments for the PrivacySettingsFragment; if several are
			// found, the last one is kept.
			for (androidx.fragment.app.Fragment fragment : privacy.get().getSupportFragmentManager().getFragments()) {
				page = fragment instanceof PrivacySettingsFragment ? (PrivacySettingsFragment) fragment : page;
			}
			// The server holds "all" (anyone), the list's first entry.
			assertEquals("0", page.visibilityPreference.getValue());

			// What picking "Only me" does.
			assertTrue(page.visibilityPreference.callChangeListener("2"));
			// As with the name, the listener is asked first, then the value is stored.
			page.visibilityPreference.setValue("2");
			SignedIn.barShowsTitleAndUpGoesBack(privacy.get(), "Privacy");
			privacy.pause().stop().destroy();
			screen.pause().stop().destroy();
			// Only after both screens close must the server's visibility read none, the value that
			// "2" picks.
			assertTrue(waitFor(() -> me().getVisibility() == com.soltator.databasemanager.othermodels.UserVisibility.none));
		}
	}

	@Test
	public void unlinkingFacebookDisconnectsItOnTheServer() throws Exception {
		try (Backend backend = AppStart.backend()) {
			// The Facebook account the user signed in with, as the Facebook login keeps it.
			RuntimeEnvironment.getApplication().getSharedPreferences("wine_list", 0).edit().putString("facebook_user_id", "fb-1234567").commit();
			ActivityController<SettingsActivity> screen = openSettings();
			androidx.preference.Preference facebook = settingsOf(screen).findPreference("facebook_user_id");
			// The stored Facebook id makes the row's title read as connected.
			assertEquals(screen.get().getString(R.string.connected_to), facebook.getTitle().toString());
			facebook.performClick();
			ShadowLooper.idleMainLooper();
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// The disconnected message appearing on the screen marks the unlink's end.
			assertTrue(waitFor(() -> SignedIn.findText(screen.get().getWindow().getDecorView(), screen.get().getString(R.string.facebook_disconnected)) != null));
			// The Facebook account no longer signs in.
			assertEquals(403, ApiClient.requestSocialToken(SocialNetwork.facebook, "fb-1234567", "fb-token").code());
		}
	}

	@Test
	public void aDeletedAccountIsGoneFromTheServer() throws Exception {
		try (Backend backend = AppStart.backend()) {
			ActivityController<SettingsActivity> screen = openSettings();
			// Deleting takes three DeleteAccountActivity steps, each started by the one before and
			// built by hand from its intent. Each step shows a dialog whose OK leads on.
			settingsOf(screen).findPreference("pref_delete_account").performClick();
			DeleteAccountActivity step = Robolectric.buildActivity(DeleteAccountActivity.class, shadowOf(screen.get()).getNextStartedActivity()).setup().get();
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			ShadowLooper.idleMainLooper();
			step = Robolectric.buildActivity(DeleteAccountActivity.class, shadowOf(step).getNextStartedActivity()).setup().get();
			AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
			((android.widget.EditText) confirm.findViewById(R.id.input)).setText("DELETE");
			confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			ShadowLooper.idleMainLooper();
			step = Robolectric.buildActivity(DeleteAccountActivity.class, shadowOf(step).getNextStartedActivity()).setup().get();
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

			// Signed out, and the account no longer signs in.
			assertTrue(waitFor(() -> RuntimeEnvironment.getApplication().getSharedPreferences("wine_list", 0).getLong("userId", 0) == 0
				&& loginCode("carla@example.com", "grape-2026") == 401));
			// Where a sign-out ends: the start screen, on a cleared task, which opens the landing page.
			Intent[] opened = new Intent[1];
			DeleteAccountActivity last = step;
			assertTrue(waitFor(() -> (opened[0] = shadowOf(last).getNextStartedActivity()) != null));
			assertEquals(com.soltator.activities.SplashActivity.class.getName(), opened[0].getComponent().getClassName());
			// The last step finishes itself once it starts the start screen.
			assertTrue(last.isFinishing());
			com.soltator.activities.SplashActivity splash = Robolectric.buildActivity(com.soltator.activities.SplashActivity.class, opened[0]).setup().get();
			assertTrue(waitFor(() -> (opened[0] = shadowOf(splash).getNextStartedActivity()) != null));
			// The start screen, opened signed out, goes on to SiSuActivity.
			assertEquals(com.soltator.activities.SiSuActivity.class.getName(), opened[0].getComponent().getClassName());
		}
	}

	@Test
	public void aNotificationsEmailSwitchReachesTheServer() throws Exception {
		try (Backend backend = AppStart.backend()) {
			ActivityController<SettingsActivity> screen = openSettings();
			// The notification rows appear only once the settings have been loaded from the
			// server, so the test waits for this one.
			assertTrue(waitFor(() -> settingsOf(screen).findPreference("pref_key_notification_email_8") != null));
			androidx.preference.SwitchPreferenceCompat email = settingsOf(screen).findPreference("pref_key_notification_email_8");
			// The data file's deals come on the device, not by e-mail.
			assertEquals(false, email.isChecked());
			// A tap toggles the switch, which sends the change to the server.
			email.performClick();
			assertTrue(waitFor(() -> {
				try {
					// Reads the first notification setting the server returns for the current
					// user, and waits for its e-mail delivery to be on.
					return ApiClient.getRestInterface().getUserNotificationsSettings(com.soltator.CoreApplication.getCurrentUserId()).execute().body().get(0).isDeliverEmail();
				} catch (java.io.IOException e) {
					throw new AssertionError(e);
				}
			}));
		}
	}

	@Test
	public void aNewPictureAndBackgroundAreShownKeptAfterTheNextStartAndRemoved() throws Exception {
		try (Backend backend = AppStart.backend()) {
			ActivityController<SettingsActivity> screen = openSettings();
			// A 40 by 40 JPEG written to the cache, which serves as the picked picture for both
			// the profile picture and the background.
			File picture = new File(screen.get().getCacheDir(), "picked.jpg");
			try (FileOutputStream out = new FileOutputStream(picture)) {
				Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
			}
			// The profile picture: the picture screen opens the phone's picker, which answers with the picture.
			shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA");
			settingsOf(screen).findPreference("pref_key_logo").performClick();
			ImportProfilePictureActivity picker = Robolectric.buildActivity(ImportProfilePictureActivity.class, shadowOf(screen.get()).getNextStartedActivity()).setup().get();
			// Answers the request the picture screen started for a result with the file's URI, as
			// the phone's picker would.
			shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
			assertTrue(waitFor(picker::isFinishing));
			String logo = me().image.variations.large.toString();
			// The app keeps picture addresses under https.
			String shownLogo = "https" + logo.substring(logo.indexOf(':'));
			assertEquals(shownLogo, ((LogoPreference) settingsOf(screen).findPreference("pref_key_logo")).getText());

			// The background: the cropped picture comes back to settings.
			SignedIn.findText(settingsOf(screen).getListView(), screen.get().getString(R.string.add_background)).performClick();
			// The background's request was started from the settings screen, so the picture goes
			// back to that screen.
			shadowOf(screen.get()).receiveResult(shadowOf(screen.get()).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
			// The row's label changes from add to change once the server holds a background.
			assertTrue(waitFor(() -> me().background_image != null
				&& SignedIn.findText(settingsOf(screen).getListView(), screen.get().getString(R.string.change_background)) != null));
			String background = me().background_image.getLocation();

			// The next start shows both again.
			screen.pause().stop().destroy();
			// A second openSettings signs in and runs the start again, so the rows must come from
			// the server, not from the torn-down screen.
			ActivityController<SettingsActivity> again = openSettings();
			assertEquals(shownLogo, ((LogoPreference) settingsOf(again).findPreference("pref_key_logo")).getText());
			assertTrue(waitFor(() -> SignedIn.findText(settingsOf(again).getListView(), again.get().getString(R.string.change_background)) != null));
			assertEquals(background, me().background_image.getLocation());
			// The server's stored picture is still the one sent, before any https change.
			assertEquals(logo, me().image.variations.large.toString());

			// Each one's delete removes it from the account; the background's row offers "add" again.
			((LogoPreference) settingsOf(again).findPreference("pref_key_logo")).deleteView.performClick();
			((ProfileBackgroundPreference) settingsOf(again).findPreference("preference_profile_background")).deleteImageView.performClick();
			// Both deletes must empty the account's picture and background, and the background
			// row's label goes back to add.
			assertTrue(waitFor(() -> me().image == null && me().background_image == null
				&& SignedIn.findText(settingsOf(again).getListView(), again.get().getString(R.string.add_background)) != null));
		}
	}

	/** Signed in by e-mail from the start, settings opened by the app's settings link. */
	private static ActivityController<SettingsActivity> openSettings() throws Exception {
		// Signs in by e-mail and returns the user's id, which the start then runs with.
		long userId = AppStart.signIn();
		AppStart start = AppStart.run(userId).settle(10);
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("soltator://app?settings=profile"));
		// The manifest must send the settings link to RedirectActivity.
		assertEquals(RedirectActivity.class.getName(), start.shown.getPackageManager().resolveActivity(link, 0).activityInfo.name);
		RedirectActivity redirect = Robolectric.buildActivity(RedirectActivity.class, link).setup().get();
		// The redirect only starts the next screen; Robolectric records the intent, and that
		// intent must name SettingsActivity.
		Intent opened = shadowOf(redirect).getNextStartedActivity();
		assertEquals(SettingsActivity.class.getName(), opened.getComponent().getClassName());
		ActivityController<SettingsActivity> screen = Robolectric.buildActivity(SettingsActivity.class, opened).setup();
		ShadowLooper.idleMainLooper();
		// WorkManager's network tracker, listening since an earlier start, hears that the network is validated.
		android.net.ConnectivityManager connectivity = screen.get().getSystemService(android.net.ConnectivityManager.class);
		// Calls each registered network callback with the active network's capabilities, so
		// waiting work sees the network and can run.
		for (android.net.ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
			callback.onCapabilitiesChanged(connectivity.getActiveNetwork(), connectivity.getNetworkCapabilities(connectivity.getActiveNetwork()));
		}
		// The user's load (queue_1) mutes the profile's sending while it stores the server's user: a user edits once it is in.
		androidx.work.WorkManager work = androidx.work.WorkManager.getInstance(screen.get());
		// The wait's result is not checked; after 60 seconds the screen is returned either way. A
		// failed lookup counts as not finished.
		waitFor(() -> {
			try {
				for (androidx.work.WorkInfo info : work.getWorkInfosByTag("queue_1").get()) {
					if (!info.getState().isFinished()) {
						return false;
					}
				}
				return true;
			} catch (Exception e) {
				return false;
			}
		});
		return screen;
	}

	private static SettingsFragment settingsOf(ActivityController<SettingsActivity> screen) {
		// The SettingsFragment placed in the activity's fragment_container.
		return (SettingsFragment) screen.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
	}

	/** The signed-in user as the server now has it. */
	private static UserBackend me() {
		try {
			return ApiClient.getGoRestInterface().getUser(null).execute().body();
		} catch (java.io.IOException e) {
			// IOException becomes AssertionError, so lambdas passed to waitFor can call this
			// without a throws clause.
			throw new AssertionError(e);
		}
	}

	/**
	 * The HTTP status of an e-mail login, where 401 shows the account no longer signs in.
	 */
	private static int loginCode(String email, String password) {
		try {
			return ApiClient.loginWithPassword(email, password).code();
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Each round runs 50 ms of looper time before checking, so work posted before the call is seen
	 * at the first check. It then sleeps 50 ms of real time for background threads. After 60
	 * seconds of nanoTime it gives up and returns false.
	 */
	private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
		for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end; ) {
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			if (condition.getAsBoolean()) {
				return true;
			}
			Thread.sleep(50);
		}
		return false;
	}
}
