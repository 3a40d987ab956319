package com.soltator.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.activities.MainActivity;
import com.soltator.activities.RatedWinesActivity;
import com.soltator.activities.WishListedWinesActivity;
import com.soltator.start.ManifestAppRunner;
import com.soltator.start.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import app.ui2.ShopServer;
import model.BackendWines;
import network2.ApiClient;
import soltator.database.DatabaseHelper;
import soltator.web.app.R;

/** A friend's profile, from their rating in the home feed: followed, their ratings and their wishlist open on the wines, from the server. */
@RunWith(ManifestAppRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class RatedWinesTest {
	/** Anna's rating of the Barolo 2015, as the home feed and her ratings list have it. */
	static final String ANNAS_RATING = "[{\"id\":88,\"subject_id\":77,\"subject\":{\"id\":77,\"alias\":\"Anna\",\"statistics\":{\"ratings_count\":1}},\"object_id\":901,\"object_type\":\"user_vintage\","
		+ "\"object\":{\"id\":901,\"vintage_id\":101,\"user_id\":77,\"vintage\":" + ApiClient.gson.toJson(BackendWines.barolo2015()) + "}}]";

	/** The view of the id that has a click listener (the profile's extended-info pages repeat some ids). */
	static View clickable(View view, int id) {
		if (view.getId() == id && view.hasOnClickListeners()) {
			return view;
		}
		for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
			View found = clickable(((android.view.ViewGroup) view).getChildAt(i), id);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The user signed in with their e-mail taps Anna's picture on her rating in the home feed: her profile, loaded from the server. */
	static UserProfileActivity annasProfileFromTheFeed(ShopServer server) throws Exception {
		server.on("GET /activities?since=0&", ANNAS_RATING);
		MainActivity main = SignedIn.startAsEmailUser();
		RecyclerView feed = SignedIn.tab(main, 0).getView().findViewById(R.id.feed);
		View[] picture = new View[1];
		ShopServer.idleUntil(() -> {
			feed.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
			feed.layout(0, 0, 1080, 5000);
			return (picture[0] = clickable(feed, R.id.user_image)) != null;
		});
		picture[0].performClick();
		UserProfileActivity profile = SignedIn.next(main, UserProfileActivity.class);
		ShopServer.idleUntil(() -> DatabaseHelper.getUserDao().load(77L) != null && clickable(profile.getWindow().getDecorView(), R.id.ratings_container) != null);
		return profile;
	}

	@Test
	public void aFriendsProfileFromTheFeedIsFollowedAndListsTheirRatingsAndWishlist() throws Exception {
		try (ShopServer server = new ShopServer()) {
			server.on("GET /users/77/rating_activities", ANNAS_RATING).on("GET /users/77/activities", ANNAS_RATING)
				.on("GET /users/77/wishlist", "[{\"activity_id\":5,\"vintage\":" + ApiClient.gson.toJson(BackendWines.barolo2015()) + "}]")
				.on("POST /users/77/follow", "")
				.on("GET /users/77?", "{\"id\":77,\"alias\":\"Anna\",\"visibility\":\"all\",\"statistics\":{\"ratings_count\":1,\"wishlist_count\":1},"
					+ "\"relationship\":{\"is_followed_by_me\":false}}");
			UserProfileActivity profile = annasProfileFromTheFeed(server);

			View[] shown = new View[1];
			ShopServer.idleUntil(() -> (shown[0] = clickable(profile.getWindow().getDecorView(), R.id.follow_status)) != null && shown[0].isShown());
			View follow = shown[0];
			assertTrue(follow.isShown());
			follow.performClick();
			ShopServer.idleUntil(() -> server.requests.stream().anyMatch(r -> r.startsWith("POST /users/77/follow")));
			assertTrue(server.requests.toString(), server.requests.stream().anyMatch(r -> r.startsWith("POST /users/77/follow")));

			// On a phone's screen, the profile's Ratings and Wishlist rows take a finger's tap.
			SignedIn.tap(clickable(profile.getWindow().getDecorView(), R.id.ratings_container));
			RatedWinesActivity ratings = SignedIn.next(profile, RatedWinesActivity.class);
			assertEquals(1, rows(ratings.findViewById(R.id.recycler_view)));
			pagerFillsTheScreen(ratings);
			assertTrue(SignedIn.findShownText(ratings.findViewById(R.id.tab_layout), ratings.pagerAdapter.getPageTitle(0).toString()) != null);
			SignedIn.barShowsTitleAndUpGoesBack(ratings, ratings.getTitle().toString());
			SignedIn.tap(clickable(profile.getWindow().getDecorView(), R.id.wishlist_container));
			WishListedWinesActivity wishlist = SignedIn.next(profile, WishListedWinesActivity.class);
			assertEquals(1, rows(wishlist.findViewById(R.id.recycler_view)));
			pagerFillsTheScreen(wishlist);
			SignedIn.barShowsTitleAndUpGoesBack(wishlist, wishlist.getTitle().toString());
		}
	}

	/** On the phone, the pager takes the screen down to its bottom (it was 200dp, a row's top). */
	private static void pagerFillsTheScreen(android.app.Activity screen) throws Exception {
		View window = screen.getWindow().getDecorView(), content = screen.findViewById(android.R.id.content), pager = screen.findViewById(R.id.view_pager);
		screen.findViewById(R.id.recycler_view).requestLayout();
		ShopServer.idleUntil(() -> !window.isLayoutRequested());
		int[] pagerAt = new int[2], contentAt = new int[2];
		pager.getLocationInWindow(pagerAt);
		content.getLocationInWindow(contentAt);
		assertEquals("the pager's bottom", contentAt[1] + content.getHeight(), pagerAt[1] + pager.getHeight());
	}

	/** The rows a list shows once the server's page is in. */
	private static int rows(RecyclerView list) throws Exception {
		ShopServer.idleUntil(() -> {
			list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
			list.layout(0, 0, 1080, 1920);
			return list.getChildCount() > 0;
		});
		return list.getChildCount();
	}
}
