package com.soltator.profile;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.activities.RatedWinesActivity;
import com.soltator.activities.WishListedWinesActivity;
import com.soltator.start.ManifestAppRunner;
import com.soltator.start.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.ui2.ShopServer;
import model.BackendWines;
import network2.ApiClient;
import soltator.database.DatabaseHelper;
import soltator.web.app.R;

/** Another user's profile: their ratings and their wishlist open on the wines, from the server. */
@RunWith(ManifestAppRunner.class)
public class RatedWinesTest {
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

	@Test
	public void theRatingsRowListsTheUsersRatedWines() throws Exception {
		try (ShopServer server = new ShopServer()) {
			String activities = "[{\"id\":88,\"subject_id\":77,\"subject\":{\"id\":77,\"alias\":\"Anna\",\"statistics\":{\"ratings_count\":1}},\"object_id\":901,\"object_type\":\"user_vintage\","
					+ "\"object\":{\"id\":901,\"vintage_id\":101,\"user_id\":77,\"vintage\":" + ApiClient.gson.toJson(BackendWines.barolo2015()) + "}}]";
			server.on("GET /users/77/rating_activities", activities)
				.on("GET /users/77/activities", activities).on("GET /users/77?", "{\"id\":77,\"alias\":\"Anna\",\"visibility\":\"all\",\"statistics\":{\"ratings_count\":1}}");
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserProfileActivity.class).putExtra("arg_user_id", 77L);
			UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class, intent).setup().visible().get();
			ShopServer.idleUntil(() -> DatabaseHelper.getUserDao().load(77L) != null && clickable(profile.getWindow().getDecorView(), R.id.ratings_container) != null);
			clickable(profile.getWindow().getDecorView(), R.id.ratings_container).performClick();
			RatedWinesActivity rated = SignedIn.next(profile, RatedWinesActivity.class);
			RecyclerView list = rated.findViewById(R.id.recycler_view);
			ShopServer.idleUntil(() -> {
				list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
				list.layout(0, 0, 1080, 1920);
				return list.getChildCount() > 0;
			});
			assertEquals(1, list.getChildCount());
		}
	}

	@Test
	public void theWishlistRowListsTheUsersWishlist() throws Exception {
		try (ShopServer server = new ShopServer()) {
			server.on("GET /users/77/wishlist", "[{\"activity_id\":5,\"vintage\":" + ApiClient.gson.toJson(BackendWines.barolo2015()) + "}]")
				.on("GET /users/77?", "{\"id\":77,\"alias\":\"Anna\",\"visibility\":\"all\"}");
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserProfileActivity.class).putExtra("arg_user_id", 77L);
			UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class, intent).setup().visible().get();
			ShopServer.idleUntil(() -> DatabaseHelper.getUserDao().load(77L) != null && clickable(profile.getWindow().getDecorView(), R.id.wishlist_container) != null);
			clickable(profile.getWindow().getDecorView(), R.id.wishlist_container).performClick();
			WishListedWinesActivity wishlist = SignedIn.next(profile, WishListedWinesActivity.class);
			RecyclerView list = wishlist.findViewById(R.id.recycler_view);
			ShopServer.idleUntil(() -> {
				list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
				list.layout(0, 0, 1080, 1920);
				return list.getChildCount() > 0;
			});
			assertEquals(1, list.getChildCount());
		}
	}
}
