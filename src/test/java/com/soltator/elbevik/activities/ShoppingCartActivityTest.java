/*
 * Checks the merchant cart screen and the cart badge on the results screen. Before each test, a
 * ShopServer stub answers address formats and carts; after each test it is closed. Each test first
 * seeds CartManager with the parsed CART, then opens ShoppingCartActivity for cart 42 or
 * ExploreResultsActivity for merchant 7. The voucher test also writes a reminder to the
 * preferences and removes it in finally.
 */
package com.soltator.elbevik.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.soltator.CoreApplication;
import com.soltator.activities.ExploreResultsActivity;
import com.soltator.elbevik.ShoppingCartFragment;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.start.ManifestAppRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.ui2.CartManager;
import app.ui2.ShopServer;
import network2.ApiClient;
import soltator.web.app.R;

/**
 * A merchant's cart opened from the wine page's "in your cart" link shows that cart with its checkout button; the
 * results screens' cart icon counts the bottles in the carts and opens them.
 */
@RunWith(ManifestAppRunner.class)
public class ShoppingCartActivityTest {
	/**
	 * Cart 42 of merchant 7 holds one item, 2 bottles of vintage 101 at price 9 for 25, so the
	 * subtotal and total are 50. It is public because OrderHistoryActivityTest answers its cart
	 * posts with it.
	 */
	public static final String CART = "{\"id\":42,\"merchant_id\":7,\"valid\":true,\"shipping_country\":\"us\",\"shipping_state\":\"CA\","
			+ "\"shipping_zip\":\"94103\",\"shipping_amount\":0,\"tax_amount\":0,\"total_bottle_count\":2,\"total_amount\":50,"
			+ "\"subtotal_amount\":50,\"currency\":\"USD\",\"merchant\":{\"id\":7,\"name\":\"Bottle Shop\",\"status\":3},"
			+ "\"items\":[{\"id\":1,\"bottle_count\":2,\"valid\":true,\"subtotal_amount\":50,\"price\":{\"id\":9,\"amount\":25},"
			+ "\"vintage\":{\"id\":101,\"name\":\"Barolo 2015\",\"year\":\"2015\",\"wine\":{\"id\":11,\"name\":\"Barolo\"}}}]}";

	ShopServer shop;

	@Before
	public void serve() throws Exception {
		// The path with a trailing slash answers with the single cart, and the bare path with a
		// list holding it.
		shop = new ShopServer().on("GET /address_formats/", "{\"ship_to\":\"zip\"}").on("GET /carts/", CART).on("GET /carts", "[" + CART + "]");
	}

	@After
	public void stop() throws Exception {
		// Runs after every test, failing ones too, so each stub is released.
		shop.close();
	}

	@Test
	public void aMerchantsCartOpensWithCheckout() throws Exception {
		// The cart is in CartManager before the screen starts, so cart 42 from the extra has data
		// to show.
		CartManager.setCarts(new ArrayList<>(Arrays.asList(ApiClient.gson.fromJson(CART, CartBackend.class))));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShoppingCartActivity.class).putExtra("ARG_SHOPPING_CART_ID", 42L);
		ShoppingCartActivity screen = Robolectric.buildActivity(ShoppingCartActivity.class, intent).setup().get();
		// The fragment is added later, so the test waits until fragment_container holds one.
		ShopServer.idleUntil(() -> screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container) != null);

		Fragment fragment = screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		assertTrue(String.valueOf(fragment), fragment instanceof ShoppingCartFragment);
		assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.checkout).getVisibility());
		assertEquals("Bottle Shop", ((TextView) fragment.getView().findViewById(R.id.merchant_name)).getText().toString());
	}

	/** On a phone, a stored voucher's reminder pops up over the cart as a bar with its words, not a sheet over the screen. */
	@Test
	@Config(qualifiers = "w360dp-h640dp-mdpi")
	public void aStoredVouchersReminderShowsItsWordsInABar() throws Exception {
		CartManager.setCarts(new ArrayList<>(Arrays.asList(ApiClient.gson.fromJson(CART, CartBackend.class))));
		// The voucher is stored as JSON under active_voucher_code, and the reminder text comes
		// from bodyReminder.
		CoreApplication.instance.getPreferences().edit().putString("active_voucher_code", "{\"voucherCode\":\"WINE10\",\"bodyReminder\":\"Your code WINE10 waits\"}").commit();
		try {
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShoppingCartActivity.class).putExtra("ARG_SHOPPING_CART_ID", 42L);
			ShoppingCartActivity screen = Robolectric.buildActivity(ShoppingCartActivity.class, intent).setup().get();
			// Waits for the popup to exist, then runs one more second of main-looper work so it is
			// laid out before it is measured.
			ShopServer.idleUntil(() -> screen.preferenceStore.getReminderPopup() != null);
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

			View alert = screen.preferenceStore.getReminderPopup().getPopup().getContentView();
			TextView title = alert.findViewById(R.id.title);
			int[] at = new int[2];
			title.getLocationOnScreen(at);
			int window = screen.getWindow().getDecorView().getHeight();
			assertEquals("Your code WINE10 waits", title.getText().toString());
			// The bar must take less than half the window, its title must have height, and the
			// title's bottom edge must lie within the window.
			assertTrue("alert " + alert.getHeight() + " px, title at " + at[1] + " in " + window,
					alert.getHeight() < window / 2 && title.getHeight() > 0 && at[1] + title.getHeight() <= window);
			// Dismissed here so the popup does not outlive the test.
			screen.preferenceStore.dismissReminder();
		} finally {
			CoreApplication.instance.getPreferences().edit().remove("active_voucher_code").commit();
		}
	}

	@Test
	public void theResultsCartIconCountsTheBottlesAndOpensTheCarts() throws Exception {
		// As the quantity picker keeps the cart an added wine went into.
		CartManager.setCarts(new ArrayList<>());
		// Starts from an empty list and adds CART, so the badge should count its 2 bottles.
		CartManager.updateCart(ApiClient.gson.fromJson(CART, CartBackend.class));
		// merchant_id 7 is the cart's merchant.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExploreResultsActivity.class).putExtra("merchant_id", 7L);
		ExploreResultsActivity results = Robolectric.buildActivity(ExploreResultsActivity.class, intent).setup().get();
		ShopServer.idleUntil(() -> results.cartIconView != null);

		assertEquals("2", ((TextView) results.cartIconView.findViewById(R.id.badge)).getText().toString());
		results.cartIconView.performClick();
		Intent next = shadowOf(results).getNextStartedActivity();
		assertEquals(ShoppingCartActivity.class.getName(), next.getComponent().getClassName());
	}
}
