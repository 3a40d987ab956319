package com.soltator.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.soltator.activities.MainActivity;
import com.soltator.activities.MainTabActivity;
import com.soltator.activities.SearchWineActivity;
import com.soltator.databasemanager.othermodels.ActivityObjectType;
import com.soltator.fragments.HomeFeedFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.fragments.callbacks.SearchAllFragment;
import app.ui2.ShopServer;
import backend.Backend;
import network2.ApiClient;
import soltator.web.app.R;

/**
 * The start against the backend on this machine (stubs/backend, its data file): the data file's
 * user signs in by e-mail, the home feed shows the ratings of the users they follow, and the
 * search of the main screen finds the catalogue's wines whose names hold the typed text.
 */
@RunWith(ManifestAppRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class BackendStartTest {
	@Test
	public void signedInStartShowsTheFeedAndTheSearchFindsTheCatalogue() throws Exception {
		try (Backend backend = AppStart.backend()) {
			long userId = AppStart.signIn();
			assertEquals(1234567L, userId);
			AppStart start = AppStart.run(userId);
			assertTrue(start.report(), start.shown instanceof MainActivity && start.opened);
			MainActivity main = (MainActivity) start.shown;

			// The feed: the seven ratings of the user and the three they follow, newest first, once the backend's page shows
			// (frames come as the clock moves).
			HomeFeedFragment feed = (HomeFeedFragment) SignedIn.tab(main, 0);
			List<Long> rows = new ArrayList<>();
			ShopServer.idleUntil(() -> {
				ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
				rows.clear();
				for (int i = 0; i < feed.adapter.getItemCount(); i++) {
					if (feed.adapter.getItem(i).object_type == ActivityObjectType.user_vintage) {
						rows.add(feed.adapter.getItem(i).id);
					}
				}
				return rows.size() == 7 && SignedIn.findShownText(main.getWindow().getDecorView(), "Weingut Kellerhof") != null;
			});
			start.settle(0);
			assertEquals(List.of(5006L, 5005L, 5004L, 5003L, 5002L, 5001L, 5007L), rows);
			assertTrue(start.texts.toString(), start.texts.contains("Riesling Kabinett") && start.texts.contains("Weingut Kellerhof"));

			// The search from the explore tab: "rioja" finds the two Riojas and nothing else.
			Fragment explore = SignedIn.tab(main, MainTabActivity.TAB_PAGES.length - 1);
			explore.getView().findViewById(R.id.search_soltator).performClick();
			Intent started = shadowOf(main).getNextStartedActivity();
			SearchWineActivity search = Robolectric.buildActivity(SearchWineActivity.class, started).setup().get();
			ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
			search.getSearchView().setText("rioja");
			SearchAllFragment all = null;
			for (Fragment page : search.getSupportFragmentManager().getFragments()) {
				all = page instanceof SearchAllFragment ? (SearchAllFragment) page : all;
			}
			for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && (all.recyclerView.getAdapter() == null || all.recyclerView.getAdapter().getItemCount() < 3); ) {
				settle(1);
			}
			// Every row of the list, scrolled into view one by one.
			List<String> texts = new ArrayList<>();
			for (int row = 0; row < all.recyclerView.getAdapter().getItemCount(); row++) {
				all.recyclerView.scrollToPosition(row);
				settle(1);
				collect(all.recyclerView, texts);
			}
			assertTrue(texts.toString(), texts.contains("Rioja Reserva") && texts.contains("Rioja Crianza") && texts.contains("Bodegas Ortega"));
			assertFalse(texts.toString(), texts.contains("Barolo") || texts.contains("Riesling Kabinett"));
		} finally {
			// The session is static: later tests begin signed out.
			ApiClient.setAuth(null);
		}
	}

	private static void settle(int rounds) throws InterruptedException {
		for (int i = 0; i < rounds; i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		}
	}

	private static void collect(View view, List<String> texts) {
		if (view instanceof TextView) {
			texts.add(((TextView) view).getText().toString());
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			collect(((ViewGroup) view).getChildAt(i), texts);
		}
	}
}
