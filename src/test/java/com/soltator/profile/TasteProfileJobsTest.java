package com.soltator.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.work.WorkManager;

import com.soltator.activities.MainActivity;
import com.soltator.databasemanager.vivinomodels.UserRatedRegion;
import com.soltator.databasemanager.vivinomodels.UserWinePreference;
import com.soltator.elbevik.activities.TasteProfileSearchUserWinePreferenceActivity;
import com.soltator.elbevik.activities.UserPreferenceActivity;
import com.soltator.elbevik.activities.UserPreferenceStyleSearchActivity;
import com.soltator.start.AppStart;
import com.soltator.start.ManifestAppRunner;
import com.soltator.start.SignedIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.ui2.ShopServer;
import backend.Backend;
import network2.ApiClient;
import soltator.database.DatabaseHelper;
import soltator.web.app.R;

/**
 * The signed-in user's taste profile against the backend on this machine: the profile tab fetches
 * what the user rated by region, and "Add a style" declares a liked style that the server keeps.
 */
@RunWith(ManifestAppRunner.class)
public class TasteProfileJobsTest {
	private Backend backend;
	private MainActivity main;
	private Fragment profile;

	@Before
	public void start() throws Exception {
		backend = AppStart.backend();
		assertEquals(1234567L, AppStart.signIn());
		main = SignedIn.start();
		profile = SignedIn.tab(main, 4);
		settle(20);
	}

	@After
	public void stop() {
		ApiClient.setAuth(null);
		backend.close();
	}

	@Test
	public void theProfileStoresTheRegionsTheUserRated() throws Exception {
		for (int i = 0; i < 10 && DatabaseHelper.getUserRatedRegionDao2().count() == 0; i++) {
			ShopServer.idleUntil(() -> DatabaseHelper.getUserRatedRegionDao2().count() > 0);
		}
		List<UserRatedRegion> regions = DatabaseHelper.getUserRatedRegionDao2().loadAll();
		assertEquals(1, regions.size());
		assertEquals(1234567L, regions.get(0).getUserId());
		assertEquals(5L, regions.get(0).getRegionId());
		assertEquals(1, regions.get(0).getRatingsCount());
	}

	@Test
	public void aStyleAddedToTheTasteProfileIsKeptByTheServer() throws Exception {
		// The user scrolls the profile down past its header to the taste cards.
		androidx.recyclerview.widget.RecyclerView cards = profile.getView().findViewById(R.id.profile_cards);
		View tellUs = null;
		for (int i = 0; i < 20 && tellUs == null; i++) {
			layOut(main);
			if ((tellUs = cards.findViewById(R.id.tell_us_what_you_like)) == null) {
				cards.scrollBy(0, 300);
			}
		}
		assertNotNull(tellUs);
		tellUs.performClick();
		UserPreferenceActivity preferences = SignedIn.next(main, UserPreferenceActivity.class);
		settle(10);
		preferences.binding.fab.performClick();
		UserPreferenceStyleSearchActivity search = SignedIn.next(preferences, UserPreferenceStyleSearchActivity.class);
		search.searchView.setQuery("Barolo", false);
		settle(20);
		layOut(search);
		search.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
		search.recyclerView.layout(0, 0, 1080, 4000);
		settle(3);
		View row = SignedIn.findText(search.recyclerView, "Italian Barolo");
		assertNotNull(texts(search).toString() + search.adapter.getItemCount() + " " + search.recyclerView.getChildCount() + " " + search.recyclerView.getVisibility(), row);
		while (row.getParent() != search.recyclerView) {
			row = (View) row.getParent();
		}
		row.performClick();
		TasteProfileSearchUserWinePreferenceActivity style = SignedIn.next(search, TasteProfileSearchUserWinePreferenceActivity.class);
		style.positiveButton.performClick();
		// The worker sends the like; the server's profile then holds the declared style.
		ShopServer.idleUntil(() -> {
			try {
				return WorkManager.getInstance(RuntimeEnvironment.getApplication()).getWorkInfosByTag("com.soltator.workers.SendWinePreferenceWorker").get()
					.stream().allMatch(info -> info.getState().isFinished());
			} catch (Exception e) {
				return false;
			}
		});
		com.soltator.restmanager.vivinomodels.WinePreferenceProfileBackend kept = ApiClient.getService().getWinePreferenceProfile(1234567L).execute().body();
		assertEquals(1, kept.interested.size());
		assertEquals(3L, kept.interested.get(0).objectId);
		UserWinePreference stored = DatabaseHelper.getUserWinePreferenceDao().queryBuilder().list().get(0);
		assertEquals(Long.valueOf(3), stored.getObjectId());
	}

	private static void layOut(android.app.Activity activity) throws InterruptedException {
		View root = activity.getWindow().getDecorView();
		for (int i = 0; i < 3; i++) {
			root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
			root.layout(0, 0, 1080, root.getMeasuredHeight());
			settle(3);
		}
	}

	private static List<String> texts(android.app.Activity activity) {
		List<String> texts = new ArrayList<>();
		collect(activity.getWindow().getDecorView(), texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (view instanceof TextView) {
			texts.add(((TextView) view).getText().toString());
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			collect(((ViewGroup) view).getChildAt(i), texts);
		}
	}

	private static void settle(int rounds) throws InterruptedException {
		for (int i = 0; i < rounds; i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		}
	}
}
