/*
 * Checks that the friends list screen, opened for another user's following list, asks a local fake
 * server for the people that user follows and lists the answer. The test stores a signed-in user
 * id, gives the server a canned JSON answer for the following path, and starts the activity with
 * the task, name and user id extras. It then waits for the request and for the list to fill. The
 * server is closed by try-with-resources, so its answers and recorded requests last only for this
 * test.
 */
package com.soltator.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.soltator.start.ManifestAppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import com.soltator.fragments.FakeServer;

import okhttp3.mockwebserver.RecordedRequest;
import soltator.web.app.R;

/** Whom another user follows, as their profile's "following" count opens it, from the server's answer. */
@RunWith(ManifestAppRunner.class)
public class FriendsListActivityTest {
	@Test
	public void listsTheUsersTheServerNames() throws Exception {
		try (FakeServer server = new FakeServer()) {
			// A signed-in user's screen (a signed-out one goes to the sign-in).
			RuntimeEnvironment.getApplication().getSharedPreferences("wine_list", 0).edit().putLong("userId", 3L).commit();
			// The answer names two users, so the list is expected to hold two rows, with "Anna"
			// first.
			server.answer("users/me/following", "[{\"id\":7,\"alias\":\"Anna\"},{\"id\":8,\"alias\":\"Ben\"}]");
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), FriendsListActivity.class)
				.putExtra("task_name", "get_following_people").putExtra("user_name", "Carla").putExtra("userId", 77L);
			FriendsListActivity screen = Robolectric.buildActivity(FriendsListActivity.class, intent).setup().visible().get();
			assertEquals(screen.getString(R.string.following), screen.getTitle().toString());

			// takeRequest blocks for up to ten seconds and returns null if nothing arrived, which
			// the next assertion reports as "no request".
			RecordedRequest request = server.server.takeRequest(10, TimeUnit.SECONDS);
			assertTrue("no request", request != null);
			// The query must carry 77, the user id from the intent extra, not 3, the signed-in
			// user's stored id.
			assertTrue(request.getPath(), request.getPath().startsWith("/api/users/me/following?user_id=77"));
			ListView list = screen.findViewById(R.id.friends_list);
			// The request can be recorded before its answer reaches the list, so the main looper
			// is idled repeatedly until the list has rows.
			app.ui2.ShopServer.idleUntil(ShadowLooper::idleMainLooper, () -> list.getCount() > 0);
			assertEquals(2, list.getCount());
			assertEquals("Anna", list.getItemAtPosition(0));
			com.soltator.start.SignedIn.barShowsTitleAndUpGoesBack(screen, screen.getString(R.string.following));
		}
	}
}
