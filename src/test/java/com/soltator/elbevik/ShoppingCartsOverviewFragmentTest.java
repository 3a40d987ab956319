/*
 * Opens the carts screen with no cart id against a stub server that serves two carts, and checks
 * that the overview fragment lists one row per cart and that a row's Checkout starts the order
 * summary for that cart. A second run empties both carts' items in CartManager's static cart list,
 * then pauses and resumes the screen to check that the overview hides. Each run first resets that
 * shared list, so the two runs do not depend on their order.
 */
package com.soltator.elbevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.checkout.activities.OrderSummaryActivity;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.elbevik.activities.ShoppingCartActivity;
import com.soltator.elbevik.activities.ShoppingCartActivityTest;
import com.soltator.start.ManifestAppRunner;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.ui2.CartManager;
import app.ui2.ShopServer;
import soltator.web.app.R;

/** The carts screen opened without a cart lists the server's carts, one per merchant; a cart's Checkout opens its order summary. */
@RunWith(ManifestAppRunner.class)
public class ShoppingCartsOverviewFragmentTest {
	@Test
	public void listsOneCartPerMerchant() throws Exception {
		// Derives a second cart from the shared JSON by swapping id 42 and merchant 7 for 43 and
		// 8, and the merchant's name for "Cellar Door". If a searched substring is absent, replace
		// leaves the text unchanged, and the name and id checks below would fail.
		String second = ShoppingCartActivityTest.CART.replace("\"id\":42,\"merchant_id\":7", "\"id\":43,\"merchant_id\":8")
				.replace("{\"id\":7,\"name\":\"Bottle Shop\"", "{\"id\":8,\"name\":\"Cellar Door\"");
		// The server stub is closed by try-with-resources when the test ends, pass or fail.
		try (ShopServer shop = new ShopServer().on("GET /address_formats/", "{\"ship_to\":\"zip\"}")
				.on("GET /carts", "[" + ShoppingCartActivityTest.CART + "," + second + "]")) {
			// Carts left by an earlier test would otherwise stay in this static list.
			CartManager.setCarts(new ArrayList<>());
			// As the carts tab and the invalid-cart path open it: no cart id.
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShoppingCartActivity.class);
			ShoppingCartActivity screen = Robolectric.buildActivity(ShoppingCartActivity.class, intent).setup().get();
			// Polls until a fragment sits in the container; reading it straight after setup could
			// find none.
			ShopServer.idleUntil(() -> screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container) != null);

			Fragment fragment = screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
			assertTrue(String.valueOf(fragment), fragment instanceof ShoppingCartsOverviewFragment);
			ShoppingCartsOverviewFragment overview = (ShoppingCartsOverviewFragment) fragment;
			assertEquals(2, overview.cartsAdapter.getItemCount());
			RecyclerView list = overview.getView().findViewById(R.id.carts_recycler_view);
			// Width is exact and height is capped at 8000 rather than fixed, so both rows fit.
			// Without this measure and layout pass the RecyclerView has no children, and
			// getChildCount would be 0.
			list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST));
			list.layout(0, 0, 1080, list.getMeasuredHeight());
			// One row per merchant's cart, each with its checkout button.
			assertEquals(2, list.getChildCount());
			assertEquals("Bottle Shop", overview.cartsAdapter.carts.get(0).merchant.getName());
			assertEquals("Cellar Door", overview.cartsAdapter.carts.get(1).merchant.getName());
			assertTrue(list.getChildAt(1).findViewById(R.id.checkout).isEnabled());

			// Clicks the second row, the derived cart, so the expected extra is 43 and not 42.
			list.getChildAt(1).findViewById(R.id.checkout).performClick();
			Intent next = shadowOf(screen).getNextStartedActivity();
			assertEquals(OrderSummaryActivity.class.getName(), next.getComponent().getClassName());
			// A result of 0 is the default, meaning the extra was missing.
			assertEquals(43L, next.getLongExtra("ARG_SHOPPING_CART_ID", 0));
		}
	}

	@Test
	public void cartsEmptiedElsewhereHideTheListOnReturn() throws Exception {
		// Only the ids change here; both carts keep the same merchant name, which this run never
		// checks.
		String second = ShoppingCartActivityTest.CART.replace("\"id\":42,\"merchant_id\":7", "\"id\":43,\"merchant_id\":8");
		try (ShopServer shop = new ShopServer().on("GET /address_formats/", "{\"ship_to\":\"zip\"}")
				.on("GET /carts", "[" + ShoppingCartActivityTest.CART + "," + second + "]")) {
			CartManager.setCarts(new ArrayList<>());
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShoppingCartActivity.class);
			ActivityController<ShoppingCartActivity> controller = Robolectric.buildActivity(ShoppingCartActivity.class, intent).setup();
			ShoppingCartActivity screen = controller.get();
			ShopServer.idleUntil(() -> screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container) != null);
			ShoppingCartsOverviewFragment overview = (ShoppingCartsOverviewFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
			assertEquals(2, overview.cartsAdapter.getItemCount());

			// Both carts' bottles are removed elsewhere; back on the overview, no cart is left to list.
			for (CartBackend cart : CartManager.carts) {
				// Clears each cart object in place, so the overview's adapter sees the change
				// through the same objects.
				cart.items.clear();
			}
			// The pause and resume cycle makes the fragment check its carts again, as on return
			// from another screen.
			controller.pause().resume();
			assertEquals(View.GONE, overview.getView().getVisibility());
		}
	}
}
