package com.soltator.checkout.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.soltator.elbevik.activities.ShoppingCartActivity;
import com.soltator.elbevik.activities.ShoppingCartActivityTest;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.start.ManifestAppRunner;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.ui2.CartManager;
import app.ui2.ShopServer;
import network2.ApiClient;
import soltator.web.app.R;

/** The checkout as the cart starts it. */
@RunWith(ManifestAppRunner.class)
public class CheckoutFlowTest {
	ShopServer shop;

	@Before
	public void serve() throws Exception {
		String cart = ShoppingCartActivityTest.CART;
		shop = new ShopServer().on("GET /address_formats/", "{\"ship_to\":\"zip\"}").on("GET /carts/", cart).on("GET /carts", "[" + cart + "]");
		CartManager.setCarts(new ArrayList<>(Arrays.asList(ApiClient.gson.fromJson(cart, CartBackend.class))));
	}

	@After
	public void stop() throws Exception {
		shop.close();
	}

	@Test
	public void checkoutOpensTheOrderSummary() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShoppingCartActivity.class).putExtra("ARG_SHOPPING_CART_ID", 42L);
		ShoppingCartActivity screen = Robolectric.buildActivity(ShoppingCartActivity.class, intent).setup().get();
		ShopServer.idleUntil(() -> screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container) != null);
		Fragment fragment = screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		fragment.getView().findViewById(R.id.checkout).performClick();

		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(OrderSummaryActivity.class.getName(), next.getComponent().getClassName());
		OrderSummaryActivity summary = Robolectric.buildActivity(OrderSummaryActivity.class, next).setup().get();
		ShopServer.idleUntil(() -> shop.requests.size() >= 2);

		assertEquals("Bottle Shop", ((TextView) summary.findViewById(R.id.content_merchant_section).findViewById(R.id.merchant_name)).getText().toString());
		assertTrue(summary.totalPriceView.getText().toString(), summary.totalPriceView.getText().toString().contains("50"));
		// A valid cart is paid by card or PayPal.
		assertEquals(2, summary.paymentAdapter.getItemCount());
	}
}
