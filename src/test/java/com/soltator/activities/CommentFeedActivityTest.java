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
import network2.ApiClient;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** A feed item's comments, opened as its comment button opens them, from the server's answers. */
@RunWith(ManifestAppRunner.class)
public class CommentFeedActivityTest {
	@Test
	public void showsTheActivityWithItsComments() throws Exception {
		MockWebServer server = new MockWebServer();
		server.setDispatcher(new Dispatcher() {
			@Override
			public MockResponse dispatch(RecordedRequest request) {
				String path = request.getPath();
				if (path.startsWith("/api/activities/5/comments")) {
					return new MockResponse().setBody("[{\"id\":1,\"text\":\"Great pick\",\"user\":{\"id\":7,\"alias\":\"Anna\"}}]");
				}
				if (path.startsWith("/api/activities/5/likes")) {
					return new MockResponse().setBody("[]");
				}
				return new MockResponse().setBody("{\"id\":5,\"object_type\":\"user\",\"object_id\":7,\"subject_id\":7,\"subject\":{\"id\":7,\"alias\":\"Anna\"}}");
			}
		});
		server.start();
		try {
			PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putLong("userId", 42L).commit();
			ApiClient.setBaseUrl(server.url("/api/").toString());
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentFeedActivity.class)
				.putExtra("activity_id", 5L).putExtra("total_likes", 0);
			CommentFeedActivity screen = Robolectric.buildActivity(CommentFeedActivity.class, intent).setup().get();
			for (int i = 0; i < 150 && (screen.feedAdapter == null || screen.feedAdapter.actionDelegate.comments.isEmpty()); i++) {
				Thread.sleep(20);
				ShadowLooper.idleMainLooper();
			}
			assertEquals(5L, screen.activityItem.id);
			assertEquals("Great pick", ((CommentBasic) screen.feedAdapter.actionDelegate.comments.get(0)).text);
			assertTrue(screen.contentView.getAdapter() == screen.feedAdapter);
		} finally {
			server.shutdown();
		}
	}
}
