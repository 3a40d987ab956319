package com.soltator.fragments;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.activities.MainActivity;
import com.soltator.start.ManifestAppRunner;
import com.soltator.start.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;

import app.ui2.ShopServer;
import network2.ApiClient;
import soltator.web.app.R;

/** A user signed in with their e-mail likes a friend's rating in the home feed. */
@RunWith(ManifestAppRunner.class)
public class FeedLikeTest {
	@Test
	public void aLikeInTheFeedIsSent() throws Exception {
		try (ShopServer server = new ShopServer()) {
			server.on("GET /activities?since=0&", "[{\"id\":77,\"subject_id\":5,\"subject\":{\"id\":5,\"alias\":\"Anna\"},\"object_id\":901,\"object_type\":\"user_vintage\","
				+ "\"object\":{\"id\":901,\"vintage_id\":101,\"user_id\":5,\"vintage\":" + ApiClient.gson.toJson(model.BackendWines.barolo2015()) + "}}]")
				.on("POST /activities/77/likes", "{\"id\":3}");
			MainActivity main = SignedIn.startAsEmailUser();
			RecyclerView list = SignedIn.tab(main, 0).getView().findViewById(R.id.feed);
			ToggleButton[] like = new ToggleButton[1];
			ShopServer.idleUntil(() -> {
				list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
				list.layout(0, 0, 1080, 5000);
				for (int i = 0; i < list.getChildCount() && like[0] == null; i++) {
					like[0] = list.getChildAt(i).findViewById(R.id.like);
				}
				return like[0] != null;
			});
			// A finger's tap: the toggle is pressed while it changes.
			like[0].setPressed(true);
			like[0].performClick();
			ShopServer.idleUntil(() -> server.requests.stream().anyMatch(r -> r.startsWith("POST /activities/77/likes")));

			assertNull("the like asked to register", shadowOf(main).getNextStartedActivity());
			assertTrue(server.requests.toString(), server.requests.stream().anyMatch(r -> r.startsWith("POST /activities/77/likes")));
		}
	}
}
