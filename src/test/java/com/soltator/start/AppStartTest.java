/*
 * Checks the app's start from the launcher and SplashActivity's routing, with native graphics on a
 * fixed 360x640 dp mdpi configuration. Two tests go through AppStart.run, which follows the
 * launcher's chain of activities, records each one in route, and keeps the screen that stays. The
 * others build SplashActivity directly: some against a FakeServer whose recorded requests are read
 * back, and some through buildLaunchIntents with the preferences set by hand. The userId stored in
 * "wine_list" decides between the sign-in screen and MainActivity. Further tests cover getting a
 * session back from a guest account and a restore that empties local data. A settings deep link,
 * signed out, leads to the product showcase.
 */
package com.soltator.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.soltator.activities.MainActivity;
import com.soltator.activities.MainTabActivity;
import com.soltator.activities.SplashActivity;
import app.ui2.ShopServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;

/** The app's start from the launcher: sign-in for a new user, the main screen (home tab) for a signed-in one. */
@RunWith(ManifestAppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class AppStartTest {
	/**
	 * run(0) stores no user, so the start goes to the sign-in screen.
	 */
	@Test
	public void signedOutTheStartOpensSignInOnItsLandingPage() {
		AppStart start = AppStart.run(0);
		// route always begins with "Application <class>", so subList(1, size) leaves only the
		// activities. For example, [Application X, SplashActivity, SiSuActivity] becomes
		// [SplashActivity, SiSuActivity].
		assertEquals(start.report(), Arrays.asList("SplashActivity", "SiSuActivity"), start.route.subList(1, start.route.size()));
		assertTrue(start.report(), start.opened);
		Fragment landing = ((FragmentActivity) start.shown).getSupportFragmentManager().findFragmentByTag("UserLandingFragment");
		assertTrue(landing.isResumed());
		// texts holds the non-empty texts of shown TextViews, which run collected from the screen
		// that stayed.
		assertTrue(start.texts.toString(), start.texts.size() >= 3);
	}

	@Test
	public void signedInTheStartOpensTheMainScreenOnTheHomeTab() {
		// Because 42 is above 0, run stores it as userId and saves a session token if none exists,
		// so the splash treats the device as signed in.
		AppStart start = AppStart.run(42);
		assertEquals(start.report(), Arrays.asList("SplashActivity", "MainActivity"), start.route.subList(1, start.route.size()));
		assertTrue(start.report(), start.opened);
		MainActivity main = (MainActivity) start.shown;
		// The home tab is page 0, and TAB_PAGES[0] names its fragment class, which must also be
		// resumed.
		assertEquals(0, main.binding.viewPager.getCurrentItem());
		assertTrue(main.getSupportFragmentManager().getFragments().stream()
			.anyMatch(f -> f.getClass().getName().equals(MainTabActivity.TAB_PAGES[0]) && f.isResumed()));
	}

	@Test
	public void aSignedInStartAsksTheServerForTheUsersCartsAndTheSignalTypes() throws Exception {
		try (com.soltator.fragments.FakeServer server = new com.soltator.fragments.FakeServer()) {
			// Both endpoints answer with empty JSON arrays, so the start can go on without data.
			server.answer("carts", "[]").answer("signal_types", "[]");
			RuntimeEnvironment.getApplication().getSharedPreferences("wine_list", 0).edit().putLong("userId", 42L).commit();
			// Only the user id is stored; this path does not go through AppStart.run, so no
			// session token is saved.
			Robolectric.buildActivity(SplashActivity.class).setup();
			java.util.Set<String> asked = new java.util.HashSet<>();
			// Requests are taken until both paths are seen or takeRequest returns null after 5 s
			// with none. The query is cut off, so "/api/carts?page=1" counts as "/api/carts".
			for (okhttp3.mockwebserver.RecordedRequest request; !asked.containsAll(Arrays.asList("/api/carts", "/api/signal_types"))
					&& (request = server.server.takeRequest(5, java.util.concurrent.TimeUnit.SECONDS)) != null; ) {
				asked.add(request.getPath().split("\\?")[0]);
			}
			assertTrue(asked.toString(), asked.containsAll(Arrays.asList("/api/carts", "/api/signal_types")));
		}
	}

	@Test
	public void withoutAStoredUserTheSplashRoutesToSignIn() {
		// With a stored id of 0, the splash's first launch intent goes to SiSuActivity.
		assertEquals("com.soltator.activities.SiSuActivity", launchTargets(0).get(0).getComponent().getClassName());
	}

	@Test
	public void aStoredUserLandsOnTheMainScreen() {
		ArrayList<Intent> targets = launchTargets(42);
		assertEquals(1, targets.size());
		assertEquals("com.soltator.activities.MainActivity", targets.get(0).getComponent().getClassName());
	}

	/** The splash's launch intents with the preferences that injection gives it. */
	private static ArrayList<Intent> launchTargets(long userId) {
		Application app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("wine_list", 0).edit().putLong("userId", userId).commit();
		// get() without setup() only constructs the activity, so onCreate and injection never run,
		// and the field has to be set by hand.
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).get();
		splash.preferences = app.getSharedPreferences("wine_list", 0);
		return splash.buildLaunchIntents();
	}

	@Test
	public void aSignedOutDeviceWithItsGuestAccountGetsTheSessionBackAndOpensTheMainScreen() throws Exception {
		try (com.soltator.fragments.FakeServer server = new com.soltator.fragments.FakeServer()) {
			// The token answer supplies the new session, and users/me supplies the user id 77 that
			// is expected to be stored.
			server.answer("oauth2/token", "{\"access_token\":\"recovered\",\"refresh_token\":\"r\",\"expires\":1900000000}")
				.answer("users/me", "{\"id\":77,\"alias\":\"Guest\"}");
			SignedIn.validatedNetwork();
			Application app = RuntimeEnvironment.getApplication();
			// A fresh process: the session store is this application's.
			network2.ApiClient.init(app);
			// An account of the app's own type is added to the shadow AccountManager. The splash
			// uses its name for the token request, where '@' is form-encoded as %40.
			org.robolectric.Shadows.shadowOf(android.accounts.AccountManager.get(app))
				.addAccount(new android.accounts.Account("guest-77@mailhost.example", app.getPackageName()));
			SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

			okhttp3.mockwebserver.RecordedRequest token;
			// Other requests are skipped until the token request arrives. If none comes within 10
			// s, takeRequest returns null and getPath throws, which fails the test.
			do {
				token = server.server.takeRequest(10, java.util.concurrent.TimeUnit.SECONDS);
			} while (!"/api/oauth2/token".equals(token.getPath()));
			assertTrue(token.getBody().readUtf8().startsWith("grant_type=password&username=guest-77%40mailhost.example"));
			Intent[] next = new Intent[1];
			// Each call to getNextStartedActivity removes the intent, so the lambda keeps the one
			// it got in the array cell.
			ShopServer.idleUntil(org.robolectric.shadows.ShadowLooper::idleMainLooper, () -> (next[0] = org.robolectric.Shadows.shadowOf(splash).getNextStartedActivity()) != null);
			assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
			// 77 comes from the users/me answer.
			assertEquals(77L, app.getSharedPreferences("wine_list", 0).getLong("userId", 0));
		}
	}

	@Test
	public void aRestoreAfterAnUpgradeEmptiesTheLocalDataLoadsTheUserAgainAndOpensTheMainScreen() throws Exception {
		try (com.soltator.fragments.FakeServer server = new com.soltator.fragments.FakeServer()) {
			server.answer("users/me", "{\"id\":42,\"alias\":\"Vera\"}");
			Application app = RuntimeEnvironment.getApplication();
			app.getSharedPreferences("wine_list", 0).edit().putLong("userId", 42L).commit();
			// A local user with id 5 stands for old data that REMOVE_DATA must delete.
			com.soltator.databasemanager.vivinomodels.User old = new com.soltator.databasemanager.vivinomodels.User();
			old.setId(5L);
			soltator.database.DatabaseHelper.getUserDao().insertOrReplace(old);
			// The restore dialog's Yes starts the splash so.
			Intent restore = new Intent(app, SplashActivity.class).putExtra("REMOVE_DATA", true).putExtra("SPLASH_UPGRADING", true);
			SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, restore).setup().get();
			Intent[] next = new Intent[1];
			ShopServer.idleUntil(org.robolectric.shadows.ShadowLooper::idleMainLooper, () -> (next[0] = org.robolectric.Shadows.shadowOf(splash).getNextStartedActivity()) != null);
			assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
			// load returns null once the restore has emptied the user table.
			assertEquals(null, soltator.database.DatabaseHelper.getUserDao().load(5L));
			java.util.Set<String> asked = new java.util.HashSet<>();
			// This waits, as above, until the user is asked for again from the server.
			for (okhttp3.mockwebserver.RecordedRequest request; !asked.contains("/api/users/me")
					&& (request = server.server.takeRequest(5, java.util.concurrent.TimeUnit.SECONDS)) != null; ) {
				asked.add(request.getPath().split("\\?")[0]);
			}
			assertTrue(asked.toString(), asked.contains("/api/users/me"));
		}
	}

	/** On a phone, the showcase's first slide turns on a finger's tap on its Next. */
	@Test
	public void signedOutASettingsLinkOpensTheShowcaseWithItsAccountChoices() throws InterruptedException {
		// The showcase is the way in while the remote setting new_app_sisu names no sign-in flow (a local override of it).
		RuntimeEnvironment.getApplication().getSharedPreferences("wine_list", 0).edit()
			.putString("tweaks override", "{\"new_app_sisu\":\"control\"}").commit();
		// A view intent for the settings link is sent to RedirectActivity while no user is stored.
		com.soltator.activities.RedirectActivity link = Robolectric.buildActivity(com.soltator.activities.RedirectActivity.class,
			new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("soltator://?settings"))).setup().get();
		Intent next = org.robolectric.Shadows.shadowOf(link).getNextStartedActivity();
		assertEquals(com.soltator.activities.ProductShowcaseActivity.class.getName(), next.getComponent().getClassName());
		// visible() attaches the window, so the tap below reaches the pager's views.
		com.soltator.activities.ProductShowcaseActivity showcase = Robolectric.buildActivity(com.soltator.activities.ProductShowcaseActivity.class, next).setup().visible().get();
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		assertEquals("Create account", showcase.views.createAccountButton.getText().toString());
		// The tap lands on the text of the Next button inside the pager, and that moves the pager
		// to page 1.
		SignedIn.tap(SignedIn.findShownText(showcase.views.viewPager, showcase.getString(soltator.web.app.R.string.next)));
		assertEquals(1, showcase.views.viewPager.getCurrentItem());
		// The network is marked as validated before the click, as AppStart does before work that
		// needs the device online.
		SignedIn.validatedNetwork();
		showcase.views.createAccountButton.performClick();
		Intent signUp = org.robolectric.Shadows.shadowOf(showcase).getNextStartedActivity();
		assertEquals(com.soltator.activities.CreateNewAccountActivity.class.getName(), signUp.getComponent().getClassName());
		// The "from" extra names the screen that started the sign-up.
		assertEquals("ProductShowcaseActivity", signUp.getStringExtra("from"));
	}
}
