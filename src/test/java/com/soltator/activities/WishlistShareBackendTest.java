package com.soltator.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.soltator.start.AppStart;
import com.soltator.start.ManifestAppRunner;
import com.soltator.start.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import app.ui2.ShopServer;
import backend.Backend;
import network2.ApiClient;
import soltator.web.app.R;

/** The wishlist's share item, against the backend: the share screen gets the link to the user's wishlist. */
@RunWith(ManifestAppRunner.class)
public class WishlistShareBackendTest {
	@Test
	@Config(qualifiers = "w360dp-h640dp-mdpi")
	public void theShareScreenGetsTheWishlistsLink() throws Exception {
		try (Backend backend = AppStart.backend()) {
			SignedIn.validatedNetwork();
			AppStart.signIn();
			MainActivity main = SignedIn.start();
			SignedIn.tab(main, 4);
			FriendsBackendTest.tapUntilStarted(main, R.id.wishlist_container);
			MyWishlistActivity wishlist = SignedIn.next(main, MyWishlistActivity.class);
			// On a phone, a finger on the bar's Share, beside the search field, opens the share screen.
			java.util.function.Predicate<android.view.View> shareButton = v -> v.isShown() && "Share".contentEquals(String.valueOf(v.getContentDescription()));
			ShopServer.idleUntil(() -> SignedIn.find(wishlist.getWindow().getDecorView(), shareButton) != null);
			SignedIn.assertWithinWindow(wishlist.searchView);
			SignedIn.tap(SignedIn.find(wishlist.getWindow().getDecorView(), shareButton));
			ShareWishlistActivity share = SignedIn.next(wishlist, ShareWishlistActivity.class);
			ShopServer.idleUntil(() -> !share.shareLink.isEmpty());
			assertEquals("https://www.wine.example/users/carla-rossi/wishlist", share.shareLink);
			// On a phone, a finger on the Email box ticks it.
			SignedIn.tap(SignedIn.findShownText(share.getWindow().getDecorView(), share.getString(R.string.email)));
			assertTrue(share.emailCheckBox.isChecked());
		} finally {
			ApiClient.setAuth(null);
		}
	}
}
