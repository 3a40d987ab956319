/*
 * Tests CartManager's static cart list, AddressUtils' address comparison and AddressPresenter's
 * ship-to rules. The checks cover sorting by update time, look-ups by merchant and by id,
 * image-path trimming that can be repeated safely, and address fields compared case-insensitively
 * and only when both sides are filled. The list is cleared after each test because it is shared
 * static state.
 */
package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.soltator.jsonModels.ShipTo;
import com.soltator.jsonModels.address.AddressFormat;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.restmanager.vivinomodels.CartItemBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import com.soltator.start.StartApplication;

/** The in-memory cart cache: its order, look-ups and the seen-image paths it keeps. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApplication.class)
public class CartManagerTest {
	@After
	public void clear() {
		CartManager.carts.clear();
	}

	/**
	 * Only id, merchant id and update time are set; every other field keeps its default.
	 */
	private static CartBackend cart(long id, long merchantId, String updatedAt) {
		CartBackend cart = new CartBackend();
		cart.id = id;
		cart.merchant_id = merchantId;
		cart.updated_at = updatedAt;
		return cart;
	}

	@Test
	public void sortCartsPutsTheLatestUpdatedFirstAndUndatedLast() {
		CartManager.carts.add(cart(1, 10, "2024-01-02T10:00:00Z"));
		CartManager.carts.add(cart(2, 20, null));
		CartManager.carts.add(cart(3, 30, "2024-03-01T08:00:00Z"));

		// Expected order 3, 1, 2: the March timestamp comes before the January one, and the cart
		// with no date goes last.
		CartManager.sortCarts();

		assertEquals(3, CartManager.carts.get(0).id);
		assertEquals(1, CartManager.carts.get(1).id);
		assertEquals(2, CartManager.carts.get(2).id);
	}

	@Test
	public void lookUpsByIdAndMerchant() {
		CartManager.carts.add(cart(5, 50, null));

		// Merchant 50 finds cart 5, while merchant 51 matches nothing and gives null rather than
		// an empty cart.
		assertEquals(5, CartManager.findCartByMerchant(50).id);
		assertNull(CartManager.findCartByMerchant(51));
		// An unknown id answers an empty cart, which is not valid for checkout.
		assertFalse(CartManager.findCartById(6).valid);
	}

	@Test
	public void trimImagePathsKeepsThePathFromTheFirstSlash() {
		CartBackend cart = cart(1, 10, null);
		cart.items = new ArrayList<>();
		CartItemBackend relative = new CartItemBackend();
		relative.seen_image = "https:img/a.png";
		CartItemBackend bare = new CartItemBackend();
		bare.seen_image = "a.png";
		cart.items.add(relative);
		cart.items.add(bare);

		// Called twice to show repeating it does no harm: "https:img/a.png" becomes "/a.png" on
		// the first call and stays "/a.png" on the second. A path with no slash is left as it is.
		CartManager.trimImagePaths(cart);
		CartManager.trimImagePaths(cart);

		assertEquals("/a.png", relative.seen_image);
		assertEquals("a.png", bare.seen_image);
	}

	@Test
	public void addressChangeCountsOnlyFieldsFilledOnBothSides() {
		CartBackend cart = cart(1, 10, null);
		cart.shipping_country = "us";
		cart.shipping_state = "ny";

		// State and country differ only in case, and the cart has no zip to compare, so no change
		// is reported.
		assertFalse(AddressUtils.isAddressChanged(cart, "NY", "10001", "US"));
		// State "ca" against the cart's "ny" counts as a change; the null zip is not compared.
		assertEquals(true, AddressUtils.isAddressChanged(cart, "ca", null, "us"));
		// A filled first value against a null second counts as an update, but null against an
		// empty string does not.
		assertEquals(true, AddressUtils.shouldUpdate("10001", null));
		assertFalse(AddressUtils.shouldUpdate(null, ""));
	}

	@Test
	public void shipToRulesFollowTheAddressPartThatDecidesDelivery() {
		assertTrue(AddressPresenter.isShipToRestricted(ShipTo.STATE));
		assertTrue(AddressPresenter.needsZip(ShipTo.ZIP));
		assertFalse(AddressPresenter.needsState(ShipTo.COUNTRY));
		assertFalse(AddressPresenter.isShipToPartial(null));
		// The backend's address format names ship_to in lower case.
		AddressFormat format = network2.ApiClient.gson.fromJson("{\"ship_to\":\"zip\"}", AddressFormat.class);
		assertEquals(ShipTo.ZIP, format.ship_to);
	}
}
