package com.soltator.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.databasemanager.othermodels.UserVisibility;
import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.fragments.ProfileFragment2;
import com.soltator.start.AppStart;
import com.soltator.start.ManifestAppRunner;
import com.soltator.start.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.ui2.ShopServer;
import backend.Backend;
import network2.ApiClient;
import soltator.database.DatabaseHelper;
import soltator.web.app.R;

/**
 * The signed-in user's friends against the backend, from the profile tab's counts: the followers
 * list holds the follower and the request to follow; from the following list, the friend search
 * holds the featured users and finds a user by name through the search socket, a followed one shown as
 * followed, whom a tap unfollows.
 */
@RunWith(ManifestAppRunner.class)
public class FriendsBackendTest {
	@Test
	public void theFollowersListHoldsTheFollowerAndTheRequest() throws Exception {
		try (Backend backend = AppStart.backend()) {
			FollowersActivity followers = requests();
			List<String> shown = texts(followers.findViewById(R.id.listView));
			assertTrue(shown.toString(), shown.contains("Marco Bianchi") && shown.contains("Lena Vogel"));
		} finally {
			ApiClient.setAuth(null);
		}
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-mdpi")
	public void anAllowedRequestMakesAFollower() throws Exception {
		try (Backend backend = AppStart.backend()) {
			FollowersActivity followers = requests();
			// On a phone, Lena's row shows her picture and name (a finger on them opens her profile), its options and Allow.
			View window = followers.getWindow().getDecorView();
			followers.findViewById(R.id.listView).requestLayout();
			ShopServer.idleUntil(() -> !window.isLayoutRequested());
			View lena = row((ViewGroup) followers.findViewById(R.id.listView), "Lena Vogel");
			SignedIn.assertWithinWindow(lena.findViewById(R.id.options));
			SignedIn.tap(lena.findViewById(R.id.leftlayout));
			assertTrue(shadowOf(followers).getNextStartedActivity().getComponent().getClassName().endsWith("UserProfileActivity"));
			SignedIn.tap(SignedIn.findShownText(lena, followers.getString(R.string.allow)));
			assertTrue(waitFor(() -> aliases(ApiClient.getRestInterface().getFollowers(1234567L, 0, 50)).contains("Lena Vogel")));
			assertTrue(aliases(ApiClient.getRestInterface().getFollowerRequests(1234567L, 0, 50)).isEmpty());
			assertEquals(View.GONE, row(followers, "Lena Vogel").findViewById(R.id.txtAllow).getVisibility());
		} finally {
			ApiClient.setAuth(null);
		}
	}

	@Test
	public void anIgnoredRequestLeavesTheListAndMakesNoFollower() throws Exception {
		try (Backend backend = AppStart.backend()) {
			FollowersActivity followers = requests();
			row(followers, "Lena Vogel").findViewById(R.id.txtIgnore).performClick();
			assertTrue(waitFor(() -> aliases(ApiClient.getRestInterface().getFollowerRequests(1234567L, 0, 50)).isEmpty()));
			assertTrue(!aliases(ApiClient.getRestInterface().getFollowers(1234567L, 0, 50)).contains("Lena Vogel"));
			assertTrue(!texts(laidOut(followers.findViewById(R.id.listView))).contains("Lena Vogel"));
		} finally {
			ApiClient.setAuth(null);
		}
	}

	/** The followers list, opened from the profile tab, once it shows the request to follow. */
	private static FollowersActivity requests() throws Exception {
		MainActivity main = start();
		count(main);
		tapUntilStarted(main, R.id.followers);
		FollowersActivity followers = SignedIn.next(main, FollowersActivity.class);
		ShopServer.idleUntil(() -> texts(laidOut(followers.findViewById(R.id.listView))).contains("Lena Vogel"));
		return followers;
	}

	/** The list's row that shows the name. */
	private static View row(FollowersActivity followers, String name) {
		return row((ViewGroup) laidOut(followers.findViewById(R.id.listView)), name);
	}

	/** The list's row that shows the name. */
	private static View row(ViewGroup list, String name) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (texts(list.getChildAt(i)).contains(name)) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError(name + " not in " + texts(list));
	}

	private static List<String> aliases(retrofit2.Call<List<com.soltator.restmanager.vivinomodels.UserBackend>> call) {
		List<String> aliases = new ArrayList<>();
		try {
			for (com.soltator.restmanager.vivinomodels.UserBackend user : call.execute().body()) {
				aliases.add(user.getAlias());
			}
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
		return aliases;
	}

	@Test
	public void theFriendSearchShowsTheFeaturedAndFindsAUserByName() throws Exception {
		try (Backend backend = AppStart.backend()) {
			MainActivity main = start();
			count(main);
			tapUntilStarted(main, R.id.following);
			FollowingsActivity following = SignedIn.next(main, FollowingsActivity.class);
			assertTrue(shadowOf(following).clickMenuItem(R.id.action_add_friends));
			FindFriendsActivity search = SignedIn.next(following, FindFriendsActivity.class);
			RecyclerView list = search.friendsFragment.friendsRecyclerView;
			// The featured users' band holds the backend's featured users.
			List<User> featured = search.friendsFragment.friendsAdapter.statsAdapter.featuredAdapter.items;
			assertTrue(waitFor(() -> featured.size() == 2));
			assertEquals("Jake Miller", featured.get(0).getAlias());
			assertEquals("Lena Vogel", featured.get(1).getAlias());
			// The socket opens as the screen shows; the typed name goes out once it is open.
			assertTrue(waitFor(() -> FindFriendsActivityTest.connected(search)));
			search.searchView.setQuery("vogel", false);
			assertTrue(waitFor(() -> texts(laidOut(list)).contains("Lena Vogel") && !texts(list).contains("Jake Miller")));
		} finally {
			ApiClient.setAuth(null);
		}
	}

	@Test
	public void theSearchShowsAFollowedFriendAsFollowedAndATapUnfollows() throws Exception {
		try (Backend backend = AppStart.backend()) {
			MainActivity main = start();
			count(main);
			// The own profile offers no follow or block toggles.
			RecyclerView cards = ((ProfileFragment2) main.getSupportFragmentManager().findFragmentByTag("f4")).cardList;
			assertNull(SignedIn.findShown(laidOut(cards), R.id.follow_status));
			assertNull(SignedIn.findShown(cards, R.id.blocked_status));
			tapUntilStarted(main, R.id.following);
			FollowingsActivity following = SignedIn.next(main, FollowingsActivity.class);
			assertTrue(shadowOf(following).clickMenuItem(R.id.action_add_friends));
			FindFriendsActivity search = SignedIn.next(following, FindFriendsActivity.class);
			RecyclerView list = search.friendsFragment.friendsRecyclerView;
			assertTrue(waitFor(() -> FindFriendsActivityTest.connected(search)));
			search.searchView.setQuery("bianchi", false);
			assertTrue(waitFor(() -> texts(laidOut(list)).contains("Marco Bianchi")));
			// Marco, whom the user follows, shows as followed; a tap unfollows him.
			ToggleButton follow = row(list, "Marco Bianchi").findViewById(R.id.follow);
			assertTrue(follow.isShown() && follow.isChecked());
			follow.performClick();
			assertTrue(waitFor(() -> !aliases(ApiClient.getRestInterface().getFollowing(null, 0, 50, false)).contains("Marco Bianchi")));
			assertTrue(!((ToggleButton) row(laidOut(list), "Marco Bianchi").findViewById(R.id.follow)).isChecked());
			// Back on its tab, the profile reloads the user a second after it resumes (its header half a second later): two are still followed.
			SignedIn.tab(main, 0);
			RecyclerView shown = ((ProfileFragment2) SignedIn.tab(main, 4)).cardList;
			assertTrue(ShopServer.idleUntil(() -> ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS),
				() -> "2".equals(((TextView) laidOut(shown).findViewById(R.id.following_count)).getText().toString())));
		} finally {
			ApiClient.setAuth(null);
		}
	}

	/**
	 * Taps the view until it starts a screen: the profile's rows open nothing before the profile
	 * has its user, and a row takes one tap a second.
	 */
	public static void tapUntilStarted(MainActivity main, int id) throws InterruptedException {
		RecyclerView cards = ((ProfileFragment2) main.getSupportFragmentManager().findFragmentByTag("f4")).cardList;
		ShopServer.idleUntil(() -> {
			ShadowLooper.idleMainLooper(1100, java.util.concurrent.TimeUnit.MILLISECONDS);
			View view = clickable(laidOut(cards), id);
			if (view != null) {
				view.performClick();
			}
			return shadowOf(main).peekNextStartedActivity() != null;
		});
	}

	/** Signed in by e-mail as the data file's first user, on the main screen. */
	private static MainActivity start() throws Exception {
		SignedIn.validatedNetwork();
		AppStart.signIn();
		MainActivity main = SignedIn.start();
		// A public profile, as the backend has it (the app keeps the privacy setting apart).
		User me = DatabaseHelper.getUserDao().load(1234567L);
		me.setVisibility(UserVisibility.all);
		DatabaseHelper.getUserDao().update(me);
		return main;
	}

	/** The view of the id that has a click listener (the profile's pages repeat some ids). */
	private static View clickable(View view, int id) {
		View found = view.getId() == id && view.hasOnClickListeners() ? view : null;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount() && found == null; i++) {
			found = clickable(((ViewGroup) view).getChildAt(i), id);
		}
		return found;
	}

	/** The profile tab's counts, shown by its arrow when they are folded away. */
	private static void count(MainActivity main) throws Exception {
		RecyclerView cards = ((ProfileFragment2) SignedIn.tab(main, 4)).cardList;
		View[] arrow = new View[1];
		ShopServer.idleUntil(() -> (arrow[0] = laidOut(cards).findViewById(R.id.toggle_extended)) != null);
		if (SignedIn.findShown(laidOut(cards), R.id.following) == null) {
			arrow[0].performClick();
		}
	}

	static <T extends View> T laidOut(T view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 1080, 5000);
		return view;
	}

	private static List<String> texts(View view) {
		List<String> texts = new ArrayList<>();
		if (view instanceof TextView && view.isShown()) {
			texts.add(((TextView) view).getText().toString());
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
		}
		return texts;
	}

	/** Waits in real time: the search socket answers on its own thread. */
	private static boolean waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
		return ShopServer.idleUntil(ShadowLooper::idleMainLooper, condition);
	}
}
