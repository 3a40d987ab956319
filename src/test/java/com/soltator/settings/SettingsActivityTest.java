/*
 * Opens SettingsActivity under Robolectric for different stored users and checks which rows show,
 * what tapping them starts, and what reaches the server or WorkManager. Most tests seed the
 * "wine_list" preferences with a userId and a profile_modified flag, which stand for a verified
 * user (true) or a guest (false). They then open the screen through openSettings and read its
 * SettingsFragment through settingsOf. Network effects are checked two ways: a FakeServer records
 * requests that are drained with takeRequest, and queued WorkManager jobs are polled by unique
 * work name for up to a minute. The guest-alert tests depend on a per-session flag in the same
 * preferences, so a second opening shows no dialog.
 */
package com.soltator.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.view.ViewGroup;

import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;

import com.soltator.start.ManifestAppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import android.app.NotificationManager;

import com.google.firebase.messaging.RemoteMessage;
import com.soltator.activities.GuestUserSiSuActivity;
import com.soltator.activities.NotificationClickActivity;
import com.soltator.activities.RedirectActivity;
import com.soltator.firebase.FcmListenerService;
import com.soltator.fragments.FakeServer;
import app.ui2.ShopServer;

import androidx.preference.SwitchPreferenceCompat;
import androidx.work.WorkManager;

import soltator.web.app.R;

/** The settings screen of a signed-in, verified user: the profile rows, sign-out and the app's preferences. */
@RunWith(ManifestAppRunner.class)
public class SettingsActivityTest {
	@Test
	public void aVerifiedUserGetsTheProfileRowsSignOutAndDeleteAccount() {
		// profile_modified true is what these tests use for a verified user; the guest tests store
		// false.
		RuntimeEnvironment.getApplication().getSharedPreferences("wine_list", 0).edit()
			.putLong("userId", 42L).putBoolean("profile_modified", true).commit();
		SettingsActivity screen = openSettings();
		SettingsFragment settings = settingsOf(screen);

		assertTrue(settings.findPreference("pref_signout").isVisible());
		// Checks that the alias row is the app's NonEmptyEditTextPreference subclass rather than a
		// plain edit row.
		assertTrue(settings.findPreference("pref_key_alias") instanceof NonEmptyEditTextPreference);
		assertTrue(settings.findPreference("preference_profile_background").isVisible());
		settings.findPreference("pref_delete_account").performClick();
		// performClick starts the activity at once, and the shadow records the intent instead of
		// launching it.
		assertEquals(DeleteAccountActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		// The contact row is the guests'.
		assertEquals(false, settings.findPreference("pref_contact").isVisible());
		// Dark mode follows the system unless the user picked one.
		assertEquals(0, ((ListPreference) settings.findPreference("pref_key_dark_mode")).findIndexOfValue(
			((ListPreference) settings.findPreference("pref_key_dark_mode")).getValue()));
		// Picking dark applies it (the settings edit the app's own preferences).
		((ListPreference) settings.findPreference("pref_key_dark_mode")).setValue("dark");
		// Setting the value runs the preference's change listener, which switches the process-wide
		// default night mode.
		assertEquals(androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_YES, androidx.appcompat.app.AppCompatDelegate.getDefaultNightMode());
		// The default night mode is static and outlives this test, so it is put back to
		// follow-system for the tests that run after it.
		androidx.appcompat.app.AppCompatDelegate.setDefaultNightMode(androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
	}

	@Test
	public void aGuestGetsTheContactRowAndNoProfileRows() {
		// A guest account (signed up with no profile yet): profile_modified is stored false.
		RuntimeEnvironment.getApplication().getSharedPreferences("wine_list", 0).edit()
			.putLong("userId", 43L).putBoolean("profile_modified", false).commit();
		SettingsActivity screen = openSettings();
		SettingsFragment settings = settingsOf(screen);

		// With profile_modified false, the layout flips: the contact row shows and the account
		// rows below are hidden.
		assertTrue(settings.findPreference("pref_contact").isVisible());
		assertEquals(false, settings.findPreference("pref_signout").isVisible());
		assertEquals(false, settings.findPreference("pref_key_alias").isVisible());
		assertEquals(false, settings.findPreference("pref_key_social_networks").isVisible());
	}

	@Test
	public void aRegisteredUsersFacebookRowOpensTheConnectScreenButNotOffline() {
		RuntimeEnvironment.getApplication().getSharedPreferences("wine_list", 0).edit()
			.putLong("userId", 42L).putBoolean("profile_modified", true).commit();
		SettingsActivity screen = openSettings();
		SettingsFragment settings = settingsOf(screen);
		assertTrue(settings.findPreference("pref_key_social_networks").isVisible());
		assertTrue(settings.findPreference("prefs_fb_autofollow_friends").isVisible());
		// With no stored facebook_user_id, the row is titled as a connect action. The
		// connected-account test shows the other title.
		assertEquals(screen.getString(R.string.connect_to_facebook), settings.findPreference("facebook_user_id").getTitle().toString());

		// Offline, the row says so and opens nothing.
		ConnectivityManager connectivity = screen.getSystemService(ConnectivityManager.class);
		// The current network is saved so it can be restored after the offline step.
		NetworkInfo online = connectivity.getActiveNetworkInfo();
		// A null active network is how the test makes the row see the device as offline.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		settings.findPreference("facebook_user_id").performClick();
		ShadowLooper.idleMainLooper();
		// A null next activity shows that the offline tap started nothing.
		assertEquals(null, shadowOf(screen).getNextStartedActivity());
		// The offline message is found as text anywhere in the window's view tree.
		assertNotNull(com.soltator.start.SignedIn.findText(screen.getWindow().getDecorView(), screen.getString(R.string.not_online_message)));

		// Online, with no Facebook account connected, it opens the Facebook connect screen.
		shadowOf(connectivity).setActiveNetworkInfo(online);
		settings.findPreference("facebook_user_id").performClick();
		ShadowLooper.idleMainLooper();
		// Restoring the saved network is enough for the same tap to start the connect screen.
		assertEquals(ConnectToFacebookActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aConnectedFacebookAccountIsDisconnectedOnceTheServerAgrees() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("wine_list", 0).edit()
			.putLong("userId", 42L).putBoolean("profile_modified", true).putString("facebook_user_id", "fb7")
			.putString("facebook_user_name", "Nora").putString("facebook_user_lastname", "New").commit();
		// try-with-resources shuts the fake server down even when an assertion fails.
		try (FakeServer server = new FakeServer()) {
			SettingsActivity screen = openSettings();
			SettingsFragment settings = settingsOf(screen);
			androidx.preference.Preference facebook = settings.findPreference("facebook_user_id");
			// With an id and names stored, the title says connected and the summary joins the
			// stored first and last name with a space.
			assertEquals(screen.getString(R.string.connected_to), facebook.getTitle().toString());
			assertEquals("Nora New", facebook.getSummary().toString());

			// The server refuses the first time (no answer for social_networks/facebook): the account stays.
			disconnect(screen, facebook, R.string.error_disconnecting_facebook);
			// After the refused call, the stored Facebook id is still there.
			assertEquals("fb7", screen.getSharedPreferences("wine_list", 0).getString("facebook_user_id", null));
			// Registering an empty answer for the path is what lets the second attempt succeed.
			server.answer("social_networks/facebook", "");
			disconnect(screen, facebook, R.string.facebook_disconnected);
			java.util.List<String> deletes = new java.util.ArrayList<>();
			// Drains recorded requests until none arrives for 100 ms, keeping only the DELETE
			// paths. Other calls the screen makes are ignored.
			for (okhttp3.mockwebserver.RecordedRequest request; (request = server.server.takeRequest(100, java.util.concurrent.TimeUnit.MILLISECONDS)) != null; ) {
				if ("DELETE".equals(request.getMethod())) {
					deletes.add(request.getPath());
				}
			}
			// Two DELETEs, one per attempt, both to the same path under the /api prefix.
			assertEquals(java.util.Arrays.asList("/api/social_networks/facebook", "/api/social_networks/facebook"), deletes);
			// Only after the accepted delete is the stored id cleared and the row retitled as a
			// connect action.
			assertEquals(null, screen.getSharedPreferences("wine_list", 0).getString("facebook_user_id", null));
			assertEquals(screen.getString(R.string.connect_to_facebook), facebook.getTitle().toString());
		}
	}

	/** The settings screen as the app opens it, its rows laid out. */
	private static SettingsActivity openSettings() {
		// setup drives the activity through create, start and resume, as the app would open it.
		SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class,
			new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class)).setup().get();
		// Idling lets the fragment work posted during setup finish, so the rows exist when they
		// are looked up.
		ShadowLooper.idleMainLooper();
		return screen;
	}

	private static SettingsFragment settingsOf(SettingsActivity screen) {
		// The main list lives in fragment_container. Sub-screens such as the rating-reminder
		// options go into sub_fragment instead.
		return (SettingsFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
	}

	/** Taps the row, confirms its disconnect question and waits for the snackbar that says message, then for it to go. */
	private static void disconnect(SettingsActivity screen, androidx.preference.Preference row, int message) throws Exception {
		// The tap opens a question dialog, which becomes the latest dialog once the looper idles.
		row.performClick();
		ShadowLooper.idleMainLooper();
		androidx.appcompat.app.AlertDialog question = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
		question.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		// A one-element array lets the lambda hand the found view back to this method.
		android.view.View[] said = new android.view.View[1];
		// Idles the main looper repeatedly until a view showing the message text exists.
		ShopServer.idleUntil(ShadowLooper::idleMainLooper, () -> (said[0] = com.soltator.start.SignedIn.findText(screen.getWindow().getDecorView(), screen.getString(message))) != null);
		assertNotNull(said[0]);
		// The message goes before the next tap: a snackbar shown while one is up waits, weakly held, for it to go.
		ShopServer.idleUntil(() -> ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS), () -> !said[0].isAttachedToWindow());
	}

	@Test
	public void theGuestAlertShowsOncePerSessionAndOffersSignUp() {
		// A guest, with the remote setting (a local override of the Split treatment) switched on.
		RuntimeEnvironment.getApplication().getSharedPreferences("wine_list", 0).edit()
			.putLong("userId", 43L).putBoolean("profile_modified", false)
			.putString("tweaks override", "{\"unverified_users_alert\":\"on\"}").commit();
		SettingsActivity screen = openSettings();
		// The alert is shown during setup, so it is already the latest dialog with no further
		// idling.
		Dialog alert = ShadowDialog.getLatestDialog();
		assertTrue(alert.isShowing());
		// Showing the alert sets the per-session flag that the second opening below reads.
		assertTrue(screen.getSharedPreferences("wine_list", 0).getBoolean("GUEST_USER_SISU_REMINDER_PER_SESSION_SHOWN", false));

		// OK creates the account.
		ViewGroup buttons = (ViewGroup) ((ViewGroup) alert.findViewById(android.R.id.content)).getChildAt(0);
		// The second child of the alert's first content view is taken as OK, so this step depends
		// on that layout order.
		buttons.getChildAt(1).performClick();
		Intent started = shadowOf(screen).getNextStartedActivity();
		assertEquals(GuestUserSiSuActivity.class.getName(), started.getComponent().getClassName());
		// The extra tells the sign-up screen it is converting an anonymous guest.
		assertTrue(started.getBooleanExtra("IS_ANONYMOUS_USER_SISU", false));
		// The guest's sign-up opens on its own sheet (continue with e-mail, Google, Facebook).
		GuestUserSiSuActivity signUp = Robolectric.buildActivity(GuestUserSiSuActivity.class, started).setup().get();
		ShadowLooper.idleMainLooper();
		// The guest sign-up fragment is found by its tag and must be resumed, not merely added.
		assertTrue(signUp.getSupportFragmentManager().findFragmentByTag("GuestUserSignupFragment").isResumed());
		assertTrue(signUp.getSiSuViewModel().isGuest());

		// Opening settings again in the same session shows no second alert.
		ShadowDialog.reset();
		// A new SettingsActivity in the same process counts as the same session, so the flag set
		// above suppresses the alert.
		Robolectric.buildActivity(SettingsActivity.class, new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class)).setup();
		ShadowLooper.idleMainLooper();
		// ShadowDialog.reset cleared the earlier dialog, so null here means no new one was shown.
		assertEquals(null, ShadowDialog.getLatestDialog());
	}

	@Test
	public void aGuestsStartShowsTheAccountAlertOverTheMainScreenOnce() {
		// No userId is stored here; AppStart.run is given 43 instead.
		RuntimeEnvironment.getApplication().getSharedPreferences("wine_list", 0).edit()
			.putBoolean("profile_modified", false).putString("tweaks override", "{\"unverified_users_alert\":\"on\"}").commit();
		com.soltator.start.AppStart start = com.soltator.start.AppStart.run(43L);
		// report() is the failure message, shown if the start ended on some other screen.
		assertTrue(start.report(), start.shown instanceof com.soltator.activities.MainActivity);
		ShadowLooper.idleMainLooper();
		Dialog alert = ShadowDialog.getLatestDialog();
		assertTrue(alert.isShowing());

		// OK creates the account, on the guest's own sign-up.
		ViewGroup buttons = (ViewGroup) ((ViewGroup) alert.findViewById(android.R.id.content)).getChildAt(0);
		buttons.getChildAt(1).performClick();
		// The sign-up is started by the main screen that hosts the alert, so its shadow is the one
		// read.
		Intent started = shadowOf(start.shown).getNextStartedActivity();
		assertEquals(GuestUserSiSuActivity.class.getName(), started.getComponent().getClassName());
		assertTrue(started.getBooleanExtra("IS_ANONYMOUS_USER_SISU", false));
		// Settings, opened later in the session, show it no more.
		ShadowDialog.reset();
		Robolectric.buildActivity(SettingsActivity.class, new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class)).setup();
		ShadowLooper.idleMainLooper();
		// The alert shown over the main screen already used up this session's showing, so settings
		// show none.
		assertEquals(null, ShadowDialog.getLatestDialog());
	}

	@Test
	public void theRatingReminderRowOpensItsOptionsAndALegalRowOpensItsPage() {
		RuntimeEnvironment.getApplication().getSharedPreferences("wine_list", 0).edit()
			.putLong("userId", 42L).putBoolean("profile_modified", true).commit();
		SettingsActivity screen = openSettings();
		SettingsFragment settings = settingsOf(screen);

		settings.findPreference("pref_key_rating_reminder_screen").performClick();
		ShadowLooper.idleMainLooper();
		// The options fragment goes into sub_fragment, which is made visible, rather than
		// replacing the main list.
		assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.sub_fragment) instanceof RateReminderSettingsFragment);
		assertEquals(android.view.View.VISIBLE, screen.findViewById(R.id.sub_fragment).getVisibility());

		settings.findPreference("pref_legal_terms_of_use").performClick();
		Intent page = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		// The data string doubles as the failure message. Only the path and the start of the query
		// are checked, not the host or the country value.
		assertTrue(page.getDataString(), page.getDataString().contains("/terms?country="));
	}

	@Test
	public void thePrivacyRowLetsTheUserShowTheirActivityToAnyoneAndQueuesTheSend() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("wine_list", 0).edit()
			.putLong("userId", 42L).putBoolean("profile_modified", true).commit();
		SettingsActivity screen = openSettings();
		SettingsFragment settings = settingsOf(screen);
		settings.findPreference("pref_key_privacy").performClick();
		Intent opened = shadowOf(screen).getNextStartedActivity();
		assertEquals(PrivacySettingsActivity.class.getName(), opened.getComponent().getClassName());

		PrivacySettingsActivity privacy = Robolectric.buildActivity(PrivacySettingsActivity.class, opened).setup().get();
		ShadowLooper.idleMainLooper();
		PrivacySettingsFragment page = null;
		// Every fragment is scanned because the page is not looked up by id or tag.
		for (androidx.fragment.app.Fragment fragment : privacy.getSupportFragmentManager().getFragments()) {
			if (fragment instanceof PrivacySettingsFragment) {
				page = (PrivacySettingsFragment) fragment;
			}
		}
		// What picking "Anyone" in the list does.
		assertTrue(page.visibilityPreference.callChangeListener("0"));
		// Idling lets the change listener's posted work run before the stored value is read.
		ShadowLooper.idleMainLooper();
		// The picked value "0" is stored as the int 0. The -1 default tells a missing key apart
		// from it.
		assertEquals(0, privacy.getSharedPreferences("wine_list", 0).getInt("pref_key_activity_visibility", -1));
		boolean queued = false;
		for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && !queued; ) {
			Thread.sleep(100);
			// The send is queued as unique work "queue_settings". Exactly one entry means it was
			// enqueued once.
			queued = WorkManager.getInstance(privacy).getWorkInfosForUniqueWork("queue_settings").get().size() == 1;
		}
		assertTrue(queued);
	}

	@Test
	public void aNotificationSwitchTurnedOffIsSentToTheServer() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("wine_list", 0).edit()
			.putLong("userId", 42L).putBoolean("profile_modified", true).commit();
		// The server returns a single notification setting: group 3, type 9, device delivery on,
		// email off. The switch keys below are built from these ids.
		try (FakeServer server = new FakeServer().answer("users/42/notification_settings",
				"[{\"category\":\"Friends\",\"message\":\"Someone follows you\",\"group_id\":3,\"type_id\":9,"
				+ "\"deliver_device\":true,\"deliver_email\":false}]")) {
			SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class)).setup().get();
			SettingsFragment settings = settingsOf(screen);
			SwitchPreferenceCompat[] device = new SwitchPreferenceCompat[1];
			// The switch rows appear only after the server's answer is loaded, so the test idles
			// until the row keyed with type_id 9 exists.
			ShopServer.idleUntil(ShadowLooper::idleMainLooper, () -> (device[0] = settings.findPreference("pref_key_notification_device_9")) != null);
			// The group header's key carries group_id 3, and its title is the category.
			assertEquals("Friends", settings.findPreference("pref_key_prefix_notification_group_id_3").getTitle().toString());
			// deliver_device true shows as a checked switch.
			assertTrue(device[0].isChecked());

			device[0].performClick();
			assertEquals(false, device[0].isChecked());
			boolean queued = false;
			for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && !queued; ) {
				Thread.sleep(100);
				// The unique work name is the worker's name followed by the preference key, so
				// each switch gets its own queue entry.
				queued = WorkManager.getInstance(screen).getWorkInfosForUniqueWork("SendNotificationsSettingsWorkerpref_key_notification_device_9").get().size() == 1;
			}
			assertTrue(queued);
		}
	}

	@Test
	public void anEditedFirstNameIsShownAndSentWhenSettingsClose() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("wine_list", 0).edit()
			.putLong("userId", 42L).putBoolean("profile_modified", true).commit();
		ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class,
			new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class)).setup();
		ShadowLooper.idleMainLooper();
		SettingsFragment settings = (SettingsFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);

		// What the name dialog's OK does.
		EditTextPreference firstName = settings.findPreference("pref_key_first_name");
		// callChangeListener runs the fragment's listener as the dialog's OK would, and true means
		// the value was accepted. setText then stores it.
		assertTrue(firstName.callChangeListener("Nora"));
		firstName.setText("Nora");
		ShadowLooper.idleMainLooper();
		assertEquals("Nora", firstName.getSummary().toString());
		assertEquals("Nora", RuntimeEnvironment.getApplication().getSharedPreferences("wine_list", 0).getString("pref_key_first_name", null));

		// The settings are sent when the screen is torn down, so the lifecycle is driven to
		// destroy before polling for "send_settings".
		controller.pause().stop().destroy();
		boolean queued = false;
		for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && !queued; ) {
			Thread.sleep(100);
			queued = WorkManager.getInstance(RuntimeEnvironment.getApplication()).getWorkInfosForUniqueWork("send_settings").get().size() == 1;
		}
		assertTrue(queued);
	}

	@Test
	public void aCountryPickedInSettingsHidesTheStateAndIsSentWhenTheyClose() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("wine_list", 0).edit()
			.putLong("userId", 42L).putBoolean("profile_modified", true).putString("pref_key_first_name", "Nora")
			.putString("pref_key_last_name", "New").putString("pref_key_country", "us").commit();
		try (FakeServer server = new FakeServer().answer("users/42/settings", "{\"id\":42}")) {
			com.soltator.start.SignedIn.validatedNetwork();
			ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class)).setup();
			ShadowLooper.idleMainLooper();
			SettingsFragment settings = (SettingsFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
			// With country "us" stored, the state row is shown.
			assertTrue(settings.findPreference("pref_key_state").isVisible());

			// What picking Italy in the list does.
			ListPreference country = settings.findPreference("pref_key_country");
			assertTrue(country.callChangeListener("it"));
			country.setValue("it");
			// Changing the country to "it" hides the state row at once, before the screen closes.
			assertEquals(false, settings.findPreference("pref_key_state").isVisible());
			// WorkManager's network tracker, listening since the app's start, hears that the network is validated.
			ConnectivityManager connectivity = controller.get().getSystemService(ConnectivityManager.class);
			// Every registered network callback is handed the current network's capabilities
			// again.
			for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
				callback.onCapabilitiesChanged(connectivity.getActiveNetwork(), connectivity.getNetworkCapabilities(connectivity.getActiveNetwork()));
			}
			controller.pause().stop().destroy();

			okhttp3.mockwebserver.RecordedRequest sent = null;
			for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && sent == null; ) {
				// The work starts from the main thread.
				ShadowLooper.idleMainLooper();
				// Waits up to 100 ms per pass for a request. Any request that isn't a PUT is
				// dropped, and the loop carries on.
				okhttp3.mockwebserver.RecordedRequest request = server.server.takeRequest(100, java.util.concurrent.TimeUnit.MILLISECONDS);
				sent = request != null && "PUT".equals(request.getMethod()) ? request : null;
			}
			assertEquals("/api/users/42/settings", sent.getPath());
			String body = sent.getBody().readUtf8();
			// The body carries the stored first name as well as the changed country, so the whole
			// settings are sent, not just the edited field.
			assertTrue(body, body.contains("\"country\":\"it\""));
			assertTrue(body, body.contains("\"first_name\":\"Nora\""));
		}
	}

	@Test
	public void aPushAboutSettingsOpensThemOverTheMainScreen() throws Exception {
		try (FakeServer server = new FakeServer()) {
			// The fake server is opened first, so the signed-in start and the push handling talk
			// to it.
			com.soltator.activities.MainActivity main = com.soltator.start.SignedIn.start();
			FcmListenerService service = Robolectric.buildService(FcmListenerService.class).create().get();
			// A push whose data has a "settings" entry, with a message for the notification text.
			service.onMessageReceived(new RemoteMessage.Builder("app@fcm").addData("message", "Choose what we notify you about")
				.addData("settings", "notifications").build());
			NotificationManager manager = main.getSystemService(NotificationManager.class);
			// Polls up to 60 seconds, in 50 ms steps, for the push's notification to be posted.
			for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && manager.getActiveNotifications().length == 0; ) {
				Thread.sleep(50);
			}
			// The tap intent is read from the notification's content intent without launching it.
			Intent tap = shadowOf(manager.getActiveNotifications()[0].getNotification().contentIntent).getSavedIntent();
			NotificationClickActivity click = Robolectric.buildActivity(NotificationClickActivity.class, tap).setup().get();
			// Each hop is taken as the next activity the previous one started: click activity,
			// then redirect, then main screen.
			RedirectActivity redirect = com.soltator.start.SignedIn.next(click, RedirectActivity.class);
			com.soltator.activities.MainActivity mainAgain = com.soltator.start.SignedIn.next(redirect, com.soltator.activities.MainActivity.class);

			// The main screen, reached through the redirect, is the one that starts the settings.
			assertEquals(SettingsActivity.class.getName(), shadowOf(mainAgain).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
