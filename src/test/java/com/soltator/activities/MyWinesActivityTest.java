package com.soltator.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.preference.PreferenceManager;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkManager;

import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.start.ManifestAppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Date;

import soltator.database.DatabaseHelper;
import soltator.database.StoredWines;
import soltator.web.app.R;

/** "My wines" lists the signed-in user's stored wines. */
@RunWith(ManifestAppRunner.class)
@Config(shadows = PostingFilterShadow.class)
public class MyWinesActivityTest {
	@Test
	public void listsTheStoredUserVintages() {
		RuntimeEnvironment.getApplication().getSharedPreferences("wine_list", 0).edit().putLong("userId", 42L).commit();
		StoredWines.storeBarolo2016();
		DatabaseHelper.getUserVintageDao2().insert(new UserVintage(null, 41L, 31L, 42L, null, null, null, null, null, null, 0, new Date(), null, null, null));

		MyWinesActivity screen = Robolectric.buildActivity(MyWinesActivity.class,
			new Intent(RuntimeEnvironment.getApplication(), MyWinesActivity.class)).setup().get();
		ShadowLooper.idleMainLooper();
		RecyclerView list = screen.wineListFragment.wineList;
		assertEquals(1, list.getAdapter().getItemCount());
	}

	@Test
	public void aRowsWishlistButtonPutsTheWineOnTheWishlist() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("wine_list", 0).edit().putLong("userId", 42L).commit();
		StoredWines.storeBarolo2016();
		UserVintage mine = new UserVintage(null, 41L, 31L, 42L, null, null, null, null, null, null, 0, new Date(), null, null, null);
		DatabaseHelper.getUserVintageDao2().insert(mine);

		MyWinesActivity screen = Robolectric.buildActivity(MyWinesActivity.class,
			new Intent(RuntimeEnvironment.getApplication(), MyWinesActivity.class)).setup().visible().get();
		ShadowLooper.idleMainLooper();
		RecyclerView list = screen.wineListFragment.wineList;
		list.measure(1080, 1920);
		list.layout(0, 0, 1080, 1920);
		list.getChildAt(0).findViewById(R.id.wishlist).performClick();
		ShadowLooper.idleMainLooper();

		assertNotNull(DatabaseHelper.getUserVintageDao2().load(mine.getLocal_id()).getWishlisted_at());
		boolean queued = false;
		for (int i = 0; i < 50 && !queued; i++) {
			Thread.sleep(100);
			queued = WorkManager.getInstance(screen).getWorkInfosByTag("com.soltator.workers.AddToWishlistWorker").get().size() == 1;
		}
		assertTrue(queued);
	}
}
