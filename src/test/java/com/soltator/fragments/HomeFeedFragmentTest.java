package com.soltator.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.soltator.databasemanager.othermodels.ActivityObjectType;
import com.soltator.jsonModels.WebContent;
import com.soltator.start.ManifestAppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.LooperMode;

import static org.robolectric.Shadows.shadowOf;

/** The home tab's feed shows the activities the server sends, below its header. */
@RunWith(ManifestAppRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HomeFeedFragmentTest {
	@Test
	public void showsTheFeedTheServerSends() throws Exception {
		try (FakeServer server = new FakeServer()) {
			server.answer("activities", "[{\"id\":77,\"subject_id\":5,\"object_id\":9,\"object_type\":\"web_content\",\"object\":{\"id\":9,\"title\":\"Five Barolos\",\"headline\":\"Guide\"}}]");
			HomeFeedFragment page = PageHost.open(HomeFeedFragment.class);
			app.ui2.ShopServer.idleUntil(() -> shadowOf(Looper.getMainLooper()).idle(), () -> page.adapter.getItemCount() >= 3);
			// The header, the sign-up prompt of a new user, then the server's row (the list asks for
			// more pages as it lays out, which this server answers with the same row).
			assertTrue(page.adapter.getItemCount() >= 3);
			assertEquals(ActivityObjectType.web_content, page.adapter.getItem(2).object_type);
			assertEquals("Five Barolos", ((WebContent) page.adapter.getItem(2).getObject()).getTitle());
		}
	}
}
