package com.soltator.workers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.common.util.concurrent.Futures;
import com.soltator.start.ManifestAppRunner;
import com.soltator.start.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.ui2.PlaceSaver;
import app.ui2.ShopServer;

/** A place added on the phone is sent to the server in the background. */
@RunWith(ManifestAppRunner.class)
public class AddPlaceWorkerTest {
	@Test
	public void aPlaceTheServerAnswersWithAnErrorIsSentAgain() throws Exception {
		try (ShopServer server = new ShopServer()) {
			server.on("POST /users/1234567/places", 500, "{}");
			SignedIn.validatedNetwork();
			PlaceSaver.addOnlinePlace(RuntimeEnvironment.getApplication(), "Cantina Rossa", "https://cantina.example");
			WorkManager work = WorkManager.getInstance(RuntimeEnvironment.getApplication());
			WorkInfo[] sent = new WorkInfo[1];
			ShopServer.idleUntil(() -> {
				List<WorkInfo> infos = Futures.getUnchecked(work.getWorkInfosByTag("com.soltator.workers.AddPlaceWorker"));
				return !infos.isEmpty() && ((sent[0] = infos.get(0)).getState().isFinished() || sent[0].getState() == WorkInfo.State.ENQUEUED && sent[0].getRunAttemptCount() > 0);
			});
			assertTrue(server.requests.toString(), server.requests.stream().anyMatch(r -> r.startsWith("POST /users/1234567/places")));
			// The place is still to be created: the work waits to run again instead of ending as done.
			assertEquals(WorkInfo.State.ENQUEUED, sent[0].getState());
		}
	}
}
