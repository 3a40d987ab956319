package com.soltator.activities;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.soltator.start.ManifestAppRunner;
import com.soltator.start.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import app.ui2.ShopServer;
import soltator.web.app.R;

/** A photo story, as the crop step hands its picture on: published, then followed until the server's story has its activity. */
@RunWith(ManifestAppRunner.class)
public class PostUserStoryActivityTest {
	@Test
	public void aPublishedStoryIsSentAndItsStatusAsked() throws Exception {
		try (ShopServer server = new ShopServer()) {
			server.on("POST /stories", "{\"id\":555,\"text\":\"Friday\"}")
				.on("GET /stories/555", "{\"id\":555,\"text\":\"Friday\",\"activity\":{\"id\":9001}}");
			SignedIn.validatedNetwork();
			File photo = File.createTempFile("story", ".jpg");
			Files.write(photo.toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostUserStoryActivity.class).setData(Uri.fromFile(photo));
			PostUserStoryActivity screen = Robolectric.buildActivity(PostUserStoryActivity.class, intent).setup().visible().get();
			ShopServer.idleUntil(() -> false);
			screen.binderView.reviewNote.setText("Friday");
			shadowOf(screen).clickMenuItem(R.id.action_publish);
			ShopServer.idleUntil(() -> server.requests.stream().anyMatch(r -> r.startsWith("GET /stories/555")));

			assertTrue(server.requests.toString(), server.requests.stream().anyMatch(r -> r.startsWith("POST /stories?text=Friday")));
			assertTrue(server.requests.toString(), server.requests.stream().anyMatch(r -> r.startsWith("GET /stories/555")));
		}
	}
}
