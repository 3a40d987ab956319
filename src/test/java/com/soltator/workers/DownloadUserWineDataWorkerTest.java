/*
 * Runs the wine library download against a local stub server. The first page returns 100 vintages
 * while the profile reports 150, so the worker has to ask for a second page at offset 100, and the
 * server answers that with a 500. The test waits until any work tagged queue_user_vintage
 * finishes. It then checks three things: the second page was requested, no notification is left,
 * and the preference that would start the main activity was never written.
 */
package com.soltator.workers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;

import androidx.work.WorkManager;

import com.google.common.util.concurrent.Futures;
import com.soltator.start.ManifestAppRunner;
import com.soltator.start.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import app.ui2.ShopServer;

/** The wine library's download: a later page that fails ends the download, its progress notification with it. */
@RunWith(ManifestAppRunner.class)
public class DownloadUserWineDataWorkerTest {
	@Test
	public void aFailedLaterPageEndsTheProgressNotification() throws Exception {
		try (ShopServer server = new ShopServer()) {
			// The 100 entries carry ids 5001 to 5100, which leaves 50 of the 150 counted vintages
			// for a further page.
			StringBuilder page = new StringBuilder("[");
			for (int i = 1; i <= 100; i++) {
				page.append(i > 1 ? "," : "").append("{\"id\":").append(5000 + i).append('}');
			}
			server.on("GET /users/me/user_vintages?offset=0", page.append(']').toString())
				.on("GET /users/me/user_vintages?offset=100", 500, "")
				.on("GET /users/me", "{\"id\":1234567,\"statistics\":{\"user_vintages_count\":150}}");
			SignedIn.validatedNetwork();
			Application app = RuntimeEnvironment.getApplication();
			DownloadUserWineDataWorker.enqueue(app);
			ShopServer.idleUntil(() -> Futures.getUnchecked(WorkManager.getInstance(app).getWorkInfosByTag("queue_user_vintage")).stream().anyMatch(work -> work.getState().isFinished()));
			assertTrue(server.requests.toString(), server.requests.stream().anyMatch(r -> r.startsWith("GET /users/me/user_vintages?offset=100")));
			assertEquals(0, shadowOf(app.getSystemService(NotificationManager.class)).size());
			assertFalse(app.getSharedPreferences("wine_list", 0).contains("start_main_activity"));
		}
	}
}
