package com.soltator.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.work.WorkManager;

import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.restmanager.vivinomodels.UserVintageBackend;
import com.soltator.start.ManifestAppRunner;
import com.soltator.start.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.Date;

import app.ui2.ShopServer;
import model.BackendWines;
import network2.ApiClient;

import soltator.database.DatabaseHelper;
import soltator.database.StoredWines;
import soltator.web.app.R;

/** "My wines", from the profile tab: the signed-in user's wines, as the server has them. */
@RunWith(ManifestAppRunner.class)
@Config(shadows = PostingFilterShadow.class)
public class MyWinesActivityTest {
	/** The server's library of one wine: the Barolo 2015, as user vintage 901. */
	static String library() {
		UserVintageBackend mine = new UserVintageBackend();
		mine.setId(901L);
		mine.setVintage_id(101L);
		mine.setUser_id(1234567L);
		mine.setCreated_at(new Date());
		mine.vintage = BackendWines.barolo2015();
		return ApiClient.gson.toJson(Collections.singletonList(mine));
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-mdpi")
	public void aPullListsTheServersWinesAndARowsMenuRemovesOne() throws Exception {
		try (ShopServer server = new ShopServer()) {
			server.on("GET /users/me/user_vintages", library()).on("GET /users/me", "{\"id\":1234567,\"statistics\":{\"user_vintages_count\":1}}").on("DELETE /user_vintages/901", "{}");
			MainActivity main = SignedIn.start();
			RecyclerView profile = ((com.soltator.fragments.ProfileFragment2) SignedIn.tab(main, 4)).cardList;
			profile.findViewById(R.id.my_wines_container).performClick();
			MyWinesActivity screen = SignedIn.next(main, MyWinesActivity.class);
			RecyclerView list = screen.wineListFragment.wineList;
			// The user pulls the list down: the library is downloaded again and listed.
			SwipeRefreshLayout.OnRefreshListener pull = ReflectionHelpers.getField(screen.swipeRefreshLayout, "mListener");
			pull.onRefresh();
			ShopServer.idleUntil(() -> list.getAdapter().getItemCount() == 1);
			assertEquals(server.requests.toString(), 1, list.getAdapter().getItemCount());
			// The header redraws half a second after the counts come in: the clock runs, as on a device.
			ShopServer.idleUntil(() -> ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS), () -> "1".equals(myWines(profile)));
			assertEquals("1", myWines(profile));

			// On a phone, a finger on the row's menu opens it; My wines' row menu offers only its own removal.
			SignedIn.tap(list.getChildAt(0).findViewById(R.id.action));
			ListView items = SignedIn.findList(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
			assertEquals(1, items.getAdapter().getCount());
			assertEquals(R.id.action_remove_from_my_wines, ((MenuItem) items.getAdapter().getItem(0)).getItemId());
			items.performItemClick(null, 0, 0);
			ShopServer.idleUntil(() -> list.getAdapter().getItemCount() == 0);

			assertTrue(server.requests.toString(), server.requests.stream().anyMatch(r -> r.startsWith("DELETE /user_vintages/901")));
			assertEquals(0, list.getAdapter().getItemCount());
			assertEquals(0, DatabaseHelper.getUserVintageDao2().count());
			// The profile under the screen counts the wines as they come and go.
			ShopServer.idleUntil(() -> ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS), () -> "0".equals(myWines(profile)));
			assertEquals("0", myWines(profile));
		}
	}

	/** The profile's count of My wines. */
	private static String myWines(RecyclerView profile) {
		return ((android.widget.TextView) FriendsBackendTest.laidOut(profile).findViewById(R.id.my_wines_count)).getText().toString();
	}

	@Test
	public void aRowsWishlistButtonPutsTheWineOnTheWishlist() throws Exception {
		UserVintage mine = new UserVintage(null, 41L, 31L, 1234567L, null, null, null, null, null, null, 0, new Date(), null, null, null);
		RecyclerView list = myWinesWith(mine);
		list.getChildAt(0).findViewById(R.id.wishlist).performClick();
		ShadowLooper.idleMainLooper();

		assertNotNull(DatabaseHelper.getUserVintageDao2().load(mine.getLocal_id()).getWishlisted_at());
		boolean queued = false;
		for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && !queued; ) {
			Thread.sleep(100);
			queued = WorkManager.getInstance(list.getContext()).getWorkInfosByTag("com.soltator.workers.AddToWishlistWorker").get().size() == 1;
		}
		assertTrue(queued);
	}

	/** A wine with bottles in the cellar has no wishlist button on its row: the button is only for wines the user has none of. */
	@Test
	public void aWineWithBottlesInTheCellarHasNoWishlistButton() throws Exception {
		RecyclerView list = myWinesWith(new UserVintage(null, 41L, 31L, 1234567L, null, null, null, null, null, null, 2, new Date(), null, new Date(), null));

		assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.wishlist).getVisibility());
	}

	/** Carla's My wines, opened from her profile with the Barolo 2016 as its one row, laid out. */
	private static RecyclerView myWinesWith(UserVintage mine) throws Exception {
		StoredWines.storeBarolo2016();
		DatabaseHelper.getUserVintageDao2().insert(mine);
		MainActivity main = SignedIn.start();
		SignedIn.tab(main, 4).getView().findViewById(R.id.my_wines_container).performClick();
		RecyclerView list = SignedIn.next(main, MyWinesActivity.class).wineListFragment.wineList;
		ShopServer.idleUntil(() -> list.getAdapter().getItemCount() == 1);
		list.measure(1080, 1920);
		list.layout(0, 0, 1080, 1920);
		return list;
	}
}
