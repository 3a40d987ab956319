package com.soltator.activities;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soltator.start.ManifestAppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.ui2.ShopServer;
import soltator.web.app.R;

/** The signed-in user's following and followers lists, as the profile's counts open them, from the server's answers. */
@RunWith(ManifestAppRunner.class)
public class FollowingsActivityTest {
	private static List<String> texts(View v, List<String> texts) {
		if (v instanceof TextView && v.isShown()) texts.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), texts);
		return texts;
	}

	@Test
	public void followingAndFollowersListTheServersUsers() throws Exception {
		try (ShopServer server = new ShopServer()) {
			server.on("GET /users/me/following", "[{\"id\":7,\"alias\":\"Anna\",\"relationship\":{\"is_followed_by_me\":true}}]")
				.on("GET /users/1234567/followers", "[{\"id\":9,\"alias\":\"Cleo\"}]")
				.on("GET /users/1234567/follow_requests", "[{\"id\":10,\"alias\":\"Dan\"}]");
			// As ProfileAdapter's following and followers counts open them for the user's own profile.
			FollowingsActivity following = Robolectric.buildActivity(FollowingsActivity.class, new Intent(RuntimeEnvironment.getApplication(), FollowingsActivity.class)
				.putExtra("user_name", "Carla").putExtra("userId", 1234567L).putExtra("followings", 1)).setup().visible().get();
			ShopServer.idleUntil(() -> texts(following.listView, new ArrayList<>()).contains("Anna"));
			assertTrue(texts(following.listView, new ArrayList<>()).toString(), texts(following.listView, new ArrayList<>()).contains("Anna"));

			FollowersActivity followers = Robolectric.buildActivity(FollowersActivity.class, new Intent(RuntimeEnvironment.getApplication(), FollowersActivity.class)
				.putExtra("user_name", "Carla").putExtra("userId", 1234567L).putExtra("followers", 1)).setup().visible().get();
			ShopServer.idleUntil(() -> texts(followers.findViewById(R.id.listView), new ArrayList<>()).contains("Cleo"));
			List<String> shown = texts(followers.findViewById(R.id.listView), new ArrayList<>());
			assertTrue(shown.toString(), shown.contains("Cleo") && shown.contains("Dan"));
		}
	}
}
