package com.soltator.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.UserVisibility;
import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.databasemanager.vivinomodels.UserStatistics;
import com.soltator.fragments.ProfileFragment2;
import com.soltator.start.ManifestAppRunner;
import com.soltator.start.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.ui2.ShopServer;
import soltator.database.DatabaseHelper;
import soltator.web.app.R;

/** The profile tab's following and followers counts open the signed-in user's lists, from the server's answers; the following list opens the friend search. */
@RunWith(ManifestAppRunner.class)
public class FollowingsActivityTest {
	private static List<String> texts(View v, List<String> texts) {
		if (v instanceof TextView && v.isShown()) texts.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), texts);
		return texts;
	}

	/** The picture in the list's row of the user. */
	private static Drawable picture(View list, String name) {
		View row = SignedIn.find(list, v -> v.getId() == R.id.leftlayout && texts(v, new ArrayList<>()).contains(name));
		return row == null ? null : ((ImageView) row.findViewById(R.id.imgUserPhoto)).getDrawable();
	}

	/** The profile tab's count that opens a list, once the header is laid out. */
	private static View count(MainActivity main, int id) throws Exception {
		RecyclerView cards = ((ProfileFragment2) SignedIn.tab(main, 4)).cardList;
		View[] count = new View[1];
		ShopServer.idleUntil(() -> {
			cards.measure(1080, 20000);
			cards.layout(0, 0, 1080, 20000);
			return (count[0] = cards.findViewById(id)) != null;
		});
		return count[0];
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-mdpi")
	public void theProfileTabsCountsListTheUsersFollowingAndFollowers() throws Exception {
		try (ShopServer server = new ShopServer()) {
			// The friends' picture, a file on the phone (the app asks for http pictures over https, which this server does not speak).
			java.io.File file = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "friend.png");
			javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", file);
			String picture = "\"image\":{\"location\":\"file://" + file.getPath() + "\"}";
			server.on("GET /users/me/following", "[{\"id\":7,\"alias\":\"Anna\"," + picture + ",\"relationship\":{\"is_followed_by_me\":true}}]")
				.on("GET /users/1234567/followers", "[{\"id\":9,\"alias\":\"Cleo\"," + picture + "}]")
				.on("GET /users/1234567/follow_requests", "[{\"id\":10,\"alias\":\"Dan\"}]");
			// The signed-in user as the e-mail sign-in stored them: a registered, public profile that follows one and is followed by one.
			CoreApplication.instance.getPreferences().edit().putBoolean("profile_modified", true).commit();
			DatabaseHelper.getDaoSession().getUserStatisticsDao().insertOrReplace(new UserStatistics(1234567L, 1, 1, 0, 0, 0, 0, 0L, 0));
			MainActivity main = SignedIn.start();
			User me = DatabaseHelper.getUserDao().load(1234567L);
			me.setVisibility(UserVisibility.all);
			DatabaseHelper.getUserDao().update(me);

			// The header's arrow shows the counts.
			count(main, R.id.toggle_extended).performClick();
			assertTrue(count(main, R.id.following).isShown());
			count(main, R.id.following).performClick();
			FollowingsActivity following = SignedIn.next(main, FollowingsActivity.class);
			ShopServer.idleUntil(() -> texts(following.listView, new ArrayList<>()).contains("Anna"));
			assertTrue(texts(following.listView, new ArrayList<>()).toString(), texts(following.listView, new ArrayList<>()).contains("Anna"));
			// On a phone, Anna's picture loads into her row, and a finger on her picture and name opens her profile.
			// (Picasso hands its pictures over in batches, 200 ms apart: the clock runs, as on a device.)
			assertTrue(ShopServer.idleUntil(() -> ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS), () -> picture(following.listView, "Anna") instanceof BitmapDrawable));
			SignedIn.tap(SignedIn.find(following.listView, v -> v.getId() == R.id.leftlayout && texts(v, new ArrayList<>()).contains("Anna")));
			assertEquals(7L, shadowOf(following).getNextStartedActivity().getLongExtra("arg_user_id", 0));
			// Its title bar's "add friends" opens the friend search.
			assertNotNull(following.getSupportActionBar());
			assertTrue(shadowOf(following).clickMenuItem(R.id.action_add_friends));
			assertEquals(FindFriendsActivity.class.getName(), shadowOf(following).getNextStartedActivity().getComponent().getClassName());

			count(main, R.id.followers).performClick();
			FollowersActivity followers = SignedIn.next(main, FollowersActivity.class);
			ShopServer.idleUntil(() -> texts(followers.findViewById(R.id.listView), new ArrayList<>()).contains("Cleo"));
			List<String> shown = texts(followers.findViewById(R.id.listView), new ArrayList<>());
			assertTrue(shown.toString(), shown.contains("Cleo") && shown.contains("Dan"));
			// Cleo's picture loads into her row.
			assertTrue(ShopServer.idleUntil(() -> ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS), () -> picture(followers.findViewById(R.id.listView), "Cleo") instanceof BitmapDrawable));
		}
	}

	/** A user with 51 followers who scrolls to the end of the list's first page of 50 gets the 51st. */
	@Test
	@Config(qualifiers = "w360dp-h640dp-mdpi")
	public void theFollowersListLoadsTheNextPageAtItsEnd() throws Exception {
		try (ShopServer server = new ShopServer()) {
			StringBuilder page = new StringBuilder("[");
			for (int i = 1; i <= 50; i++) page.append(i > 1 ? "," : "").append("{\"id\":").append(100 + i).append(",\"alias\":\"Follower ").append(i).append("\"}");
			server.on("GET /users/1234567/followers?offset=50", "[{\"id\":200,\"alias\":\"Zoe\"}]")
				.on("GET /users/1234567/followers", page.append("]").toString())
				.on("GET /users/1234567/follow_requests", "[]");
			CoreApplication.instance.getPreferences().edit().putBoolean("profile_modified", true).commit();
			DatabaseHelper.getDaoSession().getUserStatisticsDao().insertOrReplace(new UserStatistics(1234567L, 51, 0, 0, 0, 0, 0, 0L, 0));
			MainActivity main = SignedIn.start();
			User me = DatabaseHelper.getUserDao().load(1234567L);
			me.setVisibility(UserVisibility.all);
			DatabaseHelper.getUserDao().update(me);
			count(main, R.id.toggle_extended).performClick();
			count(main, R.id.followers).performClick();
			FollowersActivity followers = SignedIn.next(main, FollowersActivity.class);
			android.widget.ListView list = followers.findViewById(R.id.listView);
			// The header, 50 followers and the loading footer.
			ShopServer.idleUntil(() -> list.getCount() == 52);
			assertEquals(52, list.getCount());

			// The user scrolls to the end and the list comes to rest there.
			list.setSelection(list.getCount() - 1);
			list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
			list.layout(0, 0, 1080, 1920);
			shadowOf(list).getOnScrollListener().onScrollStateChanged(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
			ShadowLooper.idleMainLooper();
			ShopServer.idleUntil(() -> list.getCount() == 53);
			list.setSelection(list.getCount() - 1);
			list.layout(0, 0, 1080, 1920);
			assertTrue(texts(list, new ArrayList<>()).toString(), texts(list, new ArrayList<>()).contains("Zoe"));
		}
	}
}
