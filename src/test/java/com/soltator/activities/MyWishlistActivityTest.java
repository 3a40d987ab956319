package com.soltator.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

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

/** "My wishlist" lists the wishlisted wines; a row's menu takes a wine off the list. */
@RunWith(ManifestAppRunner.class)
@Config(shadows = PostingFilterShadow.class)
public class MyWishlistActivityTest {
	@Test
	public void removingAWineClearsItsWishlistDateAndQueuesTheRemoval() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("wine_list", 0).edit().putLong("userId", 42L).commit();
		StoredWines.storeBarolo2016();
		UserVintage wished = new UserVintage(null, 41L, 31L, 42L, null, null, null, null, null, null, 0, new Date(), null, null, new Date());
		DatabaseHelper.getUserVintageDao2().insert(wished);

		MyWishlistActivity screen = Robolectric.buildActivity(MyWishlistActivity.class,
			new Intent(RuntimeEnvironment.getApplication(), MyWishlistActivity.class)).setup().visible().get();
		ShadowLooper.idleMainLooper();
		RecyclerView list = screen.wineListFragment.wineList;
		assertEquals(1, list.getAdapter().getItemCount());

		list.measure(1080, 1920);
		list.layout(0, 0, 1080, 1920);
		list.getChildAt(0).findViewById(R.id.action).performClick();
		ShadowLooper.idleMainLooper();
		// The row's actions popup shows "remove from wishlist"; pick it.
		ListView items = findList(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
		int position = -1;
		for (int i = 0; i < items.getAdapter().getCount(); i++) {
			if (((MenuItem) items.getAdapter().getItem(i)).getItemId() == R.id.action_remove_from_wishlist) {
				position = i;
			}
		}
		items.performItemClick(null, position, 0);
		ShadowLooper.idleMainLooper();

		assertNull(DatabaseHelper.getUserVintageDao2().load(wished.getLocal_id()).getWishlisted_at());
		boolean queued = false;
		for (int i = 0; i < 50 && !queued; i++) {
			Thread.sleep(100);
			queued = WorkManager.getInstance(screen).getWorkInfosByTag("com.soltator.workers.RemoveFromWishlistWorker").get().size() == 1;
		}
		assertTrue(queued);
	}

	private static ListView findList(View view) {
		if (view instanceof ListView) {
			return (ListView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			ListView list = findList(((ViewGroup) view).getChildAt(i));
			if (list != null) {
				return list;
			}
		}
		return null;
	}
}
