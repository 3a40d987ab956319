/*
 * Opens CommentFeedActivity with an intent carrying "activity_id" 5 and "total_likes" 0, against a
 * FakeServer that answers the activity, its likes and its comments. It waits for the feed adapter
 * to exist and hold comments, then checks the loaded activity's id, the first comment's text and
 * that the content view uses that adapter.
 */
package com.soltator.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.preference.PreferenceManager;

import com.soltator.start.ManifestAppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import com.soltator.restmanager.jsonModels.CommentBasic;
import com.soltator.fragments.FakeServer;

/** A feed item's comments, opened as its comment button opens them, from the server's answers. */
@RunWith(ManifestAppRunner.class)
public class CommentFeedActivityTest {
	@Test
	public void showsTheActivityWithItsComments() throws Exception {
		try (FakeServer server = new FakeServer()) {
			server.answer("activities/5", "{\"id\":5,\"object_type\":\"user\",\"object_id\":7,\"subject_id\":7,\"subject\":{\"id\":7,\"alias\":\"Anna\"}}")
				.answer("activities/5/likes", "[]")
				.answer("activities/5/comments", "[{\"id\":1,\"text\":\"Great pick\",\"user\":{\"id\":7,\"alias\":\"Anna\"}}]");
			// Stores user 42 in the app's preferences; it differs from activity 5's subject, user
			// 7.
			RuntimeEnvironment.getApplication().getSharedPreferences("wine_list", 0).edit().putLong("userId", 42L).commit();
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentFeedActivity.class)
				.putExtra("activity_id", 5L).putExtra("total_likes", 0);
			CommentFeedActivity screen = Robolectric.buildActivity(CommentFeedActivity.class, intent).setup().get();
			// Loading is asynchronous: idleUntil keeps running the main looper until the condition
			// holds, and the adapter is checked for null first since it may not exist yet.
			app.ui2.ShopServer.idleUntil(ShadowLooper::idleMainLooper, () -> screen.feedAdapter != null && !screen.feedAdapter.actionDelegate.comments.isEmpty());
			assertEquals(5L, screen.activityItem.id);
			// The comments list is read back as CommentBasic, the type the server's comment JSON
			// is expected to become.
			assertEquals("Great pick", ((CommentBasic) screen.feedAdapter.actionDelegate.comments.get(0)).text);
			assertTrue(screen.contentView.getAdapter() == screen.feedAdapter);
		}
	}
}
