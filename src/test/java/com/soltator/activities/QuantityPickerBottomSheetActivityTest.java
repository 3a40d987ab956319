/*
 * Drives the quantity picker against canned server answers: it opens the picker with the extras a
 * wine page's offer sends, waits until the price subtotal has loaded, taps add-to-cart and checks
 * the cart that comes back. The ShopServer answers the click, subtotal, address-format and cart
 * requests and records each request, and the last assertion searches those records. CartManager's
 * carts are static and shared with other tests, so they are emptied first.
 */
package com.soltator.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.soltator.databasemanager.vivinomodels.Volume;
import com.soltator.elbevik.activities.ShoppingCartActivityTest;
import com.soltator.restmanager.vivinomodels.CheckoutPriceBackend;
import com.soltator.start.ManifestAppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.ui2.CartManager;
import app.ui2.ShopServer;
import soltator.database.DatabaseHelper;

/** The wine page's offer opens the quantity picker; "Add to cart" posts the offer's price and keeps the cart the server answers. */
@RunWith(ManifestAppRunner.class)
public class QuantityPickerBottomSheetActivityTest {
	@Test
	public void addToCartPostsThePriceAndStoresTheCart() throws Exception {
		try (ShopServer shop = new ShopServer()
				.on("POST /checkout_prices/9/clicks", "")
				.on("GET /checkout_prices/9/subtotal", "{\"bottle_type_id\":1,\"other_sizes\":[],\"requested_price_id\":9,\"bottle_count\":2,"
						+ "\"minimum_bottle_count\":1,\"increment\":1,\"price_per_bottle\":25.0,\"currency\":\"USD\",\"subtotal_amount\":50.0}")
				.on("GET /address_formats/", "{\"ship_to\":\"country\"}")
				.on("POST /carts", ShoppingCartActivityTest.CART)) {
			CartManager.setCarts(new java.util.ArrayList<>());
			// Bottle type 1 is the bottle_type_id that the subtotal answer names, and it is stored
			// locally before the screen opens.
			DatabaseHelper.getVolumeDao2().insertOrReplace(new Volume(1L, "Bottle", "750ml"));
			// Only id and amount are set; id 9 is the price whose click and subtotal routes are
			// answered.
			CheckoutPriceBackend price = new CheckoutPriceBackend();
			price.id = 9;
			price.amount = 25f;
			// As the wine page's OfferClickListener builds it (QuantityPickerLauncher).
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuantityPickerBottomSheetActivity.class)
					.putExtra("source_string", "Wine Page - Buy").putExtra("vintage_id", 101L).putExtra("requested_vintage_id", 101L)
					.putExtra("checkout_price", price).putExtra("merchant", 7L).putExtra("show_change", false).putExtra("hide_checkout", false);
			QuantityPickerBottomSheetActivity screen = Robolectric.buildActivity(QuantityPickerBottomSheetActivity.class, intent).setup().get();
			// The binding is checked for null first, since the fragment's views may not exist yet;
			// the wait ends once add-to-cart is enabled.
			ShopServer.idleUntil(() -> screen.pickerFragment.binding != null && screen.pickerFragment.binding.addToCart.isEnabled());
			// The subtotal answer gives bottle_count 2 at 25.0 each, a subtotal of 50.0, and the
			// picker shows the count.
			assertEquals("2 bottles", screen.pickerFragment.binding.numBottles.getText().toString());

			screen.pickerFragment.binding.addToCart.performClick();
			// cartBackend stays null until the answer to POST /carts has been handled.
			ShopServer.idleUntil(() -> screen.cartBackend != null);

			// The id comes from ShoppingCartActivityTest.CART, the body answered to POST /carts.
			assertEquals(42L, screen.cartBackend.id);
			assertNotNull(CartManager.findCartById(42L));
			// orElse("none") gives the assertion a readable message when no cart post was
			// recorded.
			String post = shop.requests.stream().filter(r -> r.startsWith("POST /carts")).findFirst().orElse("none");
			// The posted body must name price 9 and the 2 bottles from the subtotal.
			assertTrue(post, post.contains("\"price_id\":9") && post.contains("\"bottle_count\":2"));
		}
	}
}
