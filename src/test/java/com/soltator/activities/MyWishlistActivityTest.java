/*
 * Checks the wishlist flow against a stubbed server: one wine is stored locally as wishlisted, the
 * profile tab opens the wishlist screen, and the row's popup menu removes the wine. The test then
 * checks three results of that removal: the row is gone, the local record is cleared, and a PUT
 * carrying false reached the server. The same screen's share item then opens the share screen,
 * which fetches the list's link from the stub and puts it at the end of the mail text.
 */
package com.soltator.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.start.ManifestAppRunner;
import com.soltator.start.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import java.util.Date;

import app.ui2.ShopServer;
import soltator.database.DatabaseHelper;
import soltator.database.StoredWines;
import soltator.web.app.R;

/** "My wishlist", from the profile tab: a row's menu takes a wine off the list; the list is shared by e-mail. */
@RunWith(ManifestAppRunner.class)
@Config(shadows = PostingFilterShadow.class)
public class MyWishlistActivityTest {
	@Test
	public void aRemovedWineLeavesTheListAndTheListIsSharedByMail() throws Exception {
		try (ShopServer server = new ShopServer()) {
			// Both stubbed paths use the ids the rest of the test relies on: 901 is the user
			// vintage's server id and 1234567 is the user.
			server.on("PUT /user_vintages/901/wishlist", "{}")
				.on("GET /users/1234567/wishlist/share_link", "{\"error\":{\"code\":\"\"},\"share_link\":\"https://wines.example/w/1234567\"}");
			StoredWines.storeBarolo2016();
			// The second argument, 901, is the server id that ends up in the PUT path the test
			// waits for.
			UserVintage wished = new UserVintage(null, 901L, 31L, 1234567L, null, null, null, null, null, null, 0, new Date(), null, null, new Date());
			DatabaseHelper.getUserVintageDao2().insert(wished);
			MainActivity main = SignedIn.start();
			SignedIn.tab(main, 4).getView().findViewById(R.id.wishlist_container).performClick();
			MyWishlistActivity screen = SignedIn.next(main, MyWishlistActivity.class);
			RecyclerView list = screen.wineListFragment.wineList;
			ShopServer.idleUntil(() -> list.getAdapter().getItemCount() == 1);
			assertEquals(1, list.getAdapter().getItemCount());

			list.measure(1080, 1920);
			list.layout(0, 0, 1080, 1920);
			// The row's action button opens a popup menu, not a dialog, so the list is looked up
			// in the latest popup window.
			list.getChildAt(0).findViewById(R.id.action).performClick();
			ListView items = SignedIn.findList(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
			assertEquals(1, items.getAdapter().getCount());
			assertEquals(R.id.action_remove_from_wishlist, ((MenuItem) items.getAdapter().getItem(0)).getItemId());
			items.performItemClick(null, 0, 0);
			// The test waits for both the empty list and the sent PUT, because the row can
			// disappear before the request has gone out.
			ShopServer.idleUntil(() -> list.getAdapter().getItemCount() == 0 && server.requests.stream().anyMatch(r -> r.startsWith("PUT /user_vintages/901/wishlist")));
			assertEquals(0, list.getAdapter().getItemCount());
			assertNull(DatabaseHelper.getUserVintageDao2().load(wished.getLocal_id()).getWishlisted_at());
			// The request text is checked for false to confirm that the call took the wine off the
			// list rather than adding it.
			assertTrue(server.requests.toString(), server.requests.stream().anyMatch(r -> r.startsWith("PUT /user_vintages/901/wishlist") && r.contains("false")));

			// The title bar's share item opens the share screen, which fetches the list's link.
			assertTrue(shadowOf(screen).clickMenuItem(R.id.action_share));
			ShareWishlistActivity share = SignedIn.next(screen, ShareWishlistActivity.class);
			// The share link arrives asynchronously, so the test waits until it is filled in
			// before pressing done.
			ShopServer.idleUntil(() -> !share.shareLink.isEmpty());
			share.emailCheckBox.setChecked(true);
			share.onOptionsItemSelected(new RoboMenuItem(R.id.action_done));
			Intent chooser = shadowOf(share).getNextStartedActivity();
			// Done starts a chooser, and the mail intent itself is wrapped inside it as
			// EXTRA_INTENT.
			Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT), mail.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://wines.example/w/1234567"));
		}
	}
}
