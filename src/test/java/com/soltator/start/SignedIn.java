package com.soltator.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.soltator.activities.MainActivity;
import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.restmanager.vivinomodels.UserBackend;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.Date;

import app.ui2.ShopServer;
import soltator.database.DatabaseHelper;

/**
 * The social jobs' way in: a signed-in start (ShopServer's user, stored with an alias) on a
 * validated network, to the main screen, then its tabs and the screens their taps start.
 */
public final class SignedIn {
	private SignedIn() {
	}

	public static MainActivity start() throws Exception {
		// The shop positions of the fetched remote config (the home feed places its bands by them).
		FirebaseRemoteConfig.getInstance().activatedConfigsCache.put(new ConfigContainer(
			new JSONObject().put("referral_program", "3").put("mixed_cases_shop_position", "5"), new Date()));
		// A sign-in before (AppStart.signIn) has stored the user as the backend sent it.
		if (DatabaseHelper.getUserDao().load(1234567L) == null) {
			User user = new User();
			user.setId(1234567L);
			user.setAlias("Carla Rossi");
			DatabaseHelper.getUserDao().insertOrReplace(user);
		}
		validatedNetwork();
		AppStart start = AppStart.run(1234567L);
		assertTrue(start.report(), start.shown instanceof MainActivity && start.opened);
		return (MainActivity) start.shown;
	}

	/** The workers' CONNECTED constraint asks for a validated network on API 26+. */
	public static void validatedNetwork() {
		ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		NetworkCapabilities validated = ShadowNetworkCapabilities.newInstance();
		shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
		shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
		shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), validated);
	}

	/** Taps the main screen's tab and returns its page once it shows. */
	public static Fragment tab(MainActivity main, int tab) throws Exception {
		main.binding.tabLayout.getTabAt(tab).select();
		Fragment[] page = new Fragment[1];
		ShopServer.idleUntil(() -> (page[0] = main.getSupportFragmentManager().findFragmentByTag("f" + tab)) != null && page[0].isResumed());
		assertNotNull(page[0]);
		return page[0];
	}

	/** The signed-in start of the user whom the e-mail sign-in keeps (its id and e-mail). */
	public static MainActivity startAsEmailUser() throws Exception {
		UserBackend user = new UserBackend();
		user.setId(1234567L);
		user.email = "carla@example.com";
		network2.ApiClient.setUser(user);
		return start();
	}

	/** Opens the screen that the last tap started, which must be of the given class. */
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing was started", intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().visible().get();
	}

	/** The settings screen that the settings link (soltator://?settings) opens for a signed-in user. */
	public static com.soltator.settings.SettingsActivity settings() {
		Intent link = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("soltator://?settings"), RuntimeEnvironment.getApplication(),
			com.soltator.activities.RedirectActivity.class);
		Activity redirect = Robolectric.buildActivity(com.soltator.activities.RedirectActivity.class, link).setup().get();
		return next(redirect, com.soltator.settings.SettingsActivity.class);
	}

	/** The list of a popup or dialog's content. */
	public static ListView findList(View view) {
		return (ListView) find(view, found -> found instanceof ListView);
	}

	/** The first text view under view that reads text, shown or not (null when there is none). */
	public static View findText(View view, String text) {
		return find(view, found -> found instanceof TextView && text.contentEquals(((TextView) found).getText()));
	}

	/** The first shown text view under view that reads text (null when there is none). */
	public static View findShownText(View view, String text) {
		return find(view, found -> found instanceof TextView && found.isShown() && text.contentEquals(((TextView) found).getText()));
	}

	/** The first shown view under view with the id (null when there is none). */
	public static View findShown(View view, int id) {
		return find(view, found -> found.getId() == id && found.isShown());
	}

	/** The first view under view, depth first, that is wanted (null when there is none). */
	public static View find(View view, java.util.function.Predicate<View> wanted) {
		if (wanted.test(view)) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), wanted);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * A finger's tap at the view's centre, dispatched to its window as a phone delivers it (to the
	 * view on top there), once the view is shown with a size and its centre lies within the window.
	 */
	public static void tap(View view) throws InterruptedException {
		View window = view.getRootView();
		float[] centre = within(view);
		float x = centre[0], y = centre[1];
		long now = android.os.SystemClock.uptimeMillis();
		window.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
		window.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
	}

	/** The view's centre in its window, once the view is shown with a size and its centre lies within the window. */
	public static float[] within(View view) {
		View window = view.getRootView();
		int[] at = new int[2];
		view.getLocationInWindow(at);
		float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
		assertTrue((view.getId() == View.NO_ID ? String.valueOf(view) : view.getResources().getResourceEntryName(view.getId())) + " at " + x + "," + y + " in " + window.getWidth() + "x" + window.getHeight(),
			view.isShown() && view.getWidth() > 0 && view.getHeight() > 0 && x < window.getWidth() && y < window.getHeight());
		return new float[] {x, y};
	}

	/** Asserts that the view is shown whole on screen: not cut by its parents (a card, a list) nor by the window. */
	public static void wholeOnScreen(String what, View view) {
		android.graphics.Rect shown = new android.graphics.Rect();
		assertTrue(what + " is not on screen", view.isShown() && view.getHeight() > 0 && view.getGlobalVisibleRect(shown));
		assertEquals(what + ": " + shown.height() + " of its " + view.getHeight() + " px high on screen", view.getHeight(), shown.height());
		assertEquals(what + ": " + shown.width() + " of its " + view.getWidth() + " px wide on screen", view.getWidth(), shown.width());
	}

	/** Each view is shown, has a size and lies wholly within its window, as a phone lays it out. */
	public static void assertWithinWindow(View... views) {
		for (View view : views) {
			View window = view.getRootView();
			int[] at = new int[2];
			view.getLocationInWindow(at);
			String where = view + " at " + at[0] + "," + at[1] + " " + view.getWidth() + "x" + view.getHeight() + " in " + window.getWidth() + "x" + window.getHeight();
			assertTrue(where, view.isShown() && view.getWidth() > 0 && view.getHeight() > 0 && at[0] >= 0 && at[1] >= 0
				&& at[0] + view.getWidth() <= window.getWidth() && at[1] + view.getHeight() <= window.getHeight());
		}
	}

	/** The screen's action bar shows the title on the screen, above the content, and its up button goes back. */
	public static void barShowsTitleAndUpGoesBack(Activity screen, String title) {
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		View bar = screen.findViewById(androidx.appcompat.R.id.action_bar);
		assertNotNull("no action bar", bar);
		View shown = findShownText(bar, title);
		assertNotNull("the bar does not read " + title, shown);
		android.graphics.Rect onScreen = new android.graphics.Rect();
		assertTrue(title + " is off the screen", shown.getGlobalVisibleRect(onScreen));
		int[] content = new int[2];
		screen.findViewById(android.R.id.content).getLocationInWindow(content);
		assertTrue(title + " is not above the content", onScreen.bottom <= content[1]);
		String up = screen.getString(androidx.appcompat.R.string.abc_action_bar_up_description);
		View upButton = find(bar, found -> found.isShown() && up.equals(String.valueOf(found.getContentDescription())));
		assertNotNull("no up button", upButton);
		assertTrue("closed before up", !screen.isFinishing());
		upButton.performClick();
		assertTrue("up did not go back", screen.isFinishing());
	}
}
