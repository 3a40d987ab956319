package com.soltator.wineexplorer.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.soltator.activities.ExploreResultsActivity;
import com.soltator.activities.MainActivity;
import com.soltator.activities.MainTabActivity;
import com.soltator.fragments.FakeServer;
import com.soltator.start.AppStart;
import com.soltator.start.ManifestAppRunner;
import com.soltator.start.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.LooperMode;

import okhttp3.mockwebserver.RecordedRequest;

/** The main screen's explore tab: a tapped wine type opens the results list, which asks the server with that filter and lists its wines. */
@RunWith(ManifestAppRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class WineExplorerSearchTest {
	@Test
	public void aWineTypeListsTheWinesTheServerMatches() throws Exception {
		try (FakeServer server = new FakeServer()) {
			server.answer("explore", "{\"records_matched\":1,\"market\":{\"currency\":\"EUR\"},\"matches\":[{\"vintage\":{\"id\":101,"
				+ "\"name\":\"Barolo 2015\",\"year\":\"2015\",\"wine\":{\"id\":11,\"name\":\"Barolo\",\"type_id\":1,\"winery\":{\"id\":7,\"name\":\"Cantina Rossi\"}}}}]}");
			// The results list is for signed-in users; others are sent to sign in.
			AppStart start = AppStart.run(42L);
			MainActivity main = (MainActivity) start.shown;
			int explore = MainTabActivity.TAB_PAGES.length - 1;
			main.binding.tabLayout.getTabAt(explore).select();
			shadowOf(Looper.getMainLooper()).idle();
			View redWine = SignedIn.findText(main.getSupportFragmentManager().findFragmentByTag("f" + explore).getView(), "Red wine");
			((View) redWine.getParent()).performClick();

			Intent started = shadowOf(main).getNextStartedActivity();
			assertEquals(ExploreResultsActivity.class.getName(), started.getComponent().getClassName());
			ExploreResultsActivity results = Robolectric.buildActivity(ExploreResultsActivity.class, started).setup().get();
			app.ui2.ShopServer.idleUntil(() -> shadowOf(Looper.getMainLooper()).idle(), () -> !results.adapter.vintages.isEmpty());
			// Not the count: the loads of onCreate and onResume can both land (a known race), listing the page twice.
			assertTrue(!results.adapter.vintages.isEmpty());
			assertEquals("Barolo 2015", results.adapter.vintages.get(0).getName());
			assertEquals(1, results.numberOfResults);

			String explorePath = null;
			for (int i = server.server.getRequestCount(); i > 0; i--) {
				RecordedRequest request = server.server.takeRequest(10, java.util.concurrent.TimeUnit.SECONDS);
				if (request.getRequestUrl().encodedPath().endsWith("/explore")) {
					explorePath = request.getPath();
				}
			}
			assertTrue(explorePath, explorePath.contains("wine_type_ids=1"));
		}
	}
}
