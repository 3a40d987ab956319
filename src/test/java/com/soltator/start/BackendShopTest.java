/*
 * Drives one purchase through the app's screens against a local backend. Loads finish
 * asynchronously, so each step polls with ShopServer.idleUntil. Control passes from the shop tab
 * to a wine's details, then the quantity picker, then the upselling screen, and SignedIn.next
 * reaches each one from the screen before it. CartManager's carts are emptied first, and the API
 * client's auth is cleared at the end.
 */
package com.soltator.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.activities.MainActivity;
import com.soltator.activities.QuantityPickerBottomSheetActivity;
import com.soltator.activities.VintageDetailsActivity;
import com.soltator.elbevik.MerchandizingFragment;
import com.soltator.elbevik.activities.UpsellingActivity;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.restmanager.vivinomodels.CheckoutPriceBackend;
import com.soltator.views.FancyPriceView;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;

import app.ui2.CartManager;
import app.ui2.ShopServer;
import backend.Backend;
import network2.ApiClient;
import on.BandType;
import soltator.web.app.R;

/**
 * The buy path against the backend on this machine (stubs/backend): the signed-in user opens a
 * bestseller of the shop tab, buys two bottles of its offer through the quantity picker (the
 * subtotal of the picked count, the bottle size from the backend's volumes), and the merchant's
 * cart holds them and opens.
 */
@RunWith(ManifestAppRunner.class)
public class BackendShopTest {
	@Test
	public void aBestsellerIsBoughtIntoTheMerchantsCart() throws Exception {
		// Emptied first so that a cart left by an earlier run can't be mistaken for the one this
		// test adds.
		CartManager.setCarts(new ArrayList<>());
		try (Backend backend = AppStart.backend()) {
			assertEquals(1234567L, AppStart.signIn());
			MainActivity main = SignedIn.start();
			MerchandizingFragment shopTab = (MerchandizingFragment) SignedIn.tab(main, 1);
			// The bands load one after another as the user scrolls down to the loading row.
			RecyclerView market = shopTab.getView().findViewById(R.id.market_list);
			// Each poll scrolls to the last row and forces a 1080 x 2000 px layout, so the loading
			// row is bound and the next band loads. Polling stops once the bestsellers band is
			// among the items.
			ShopServer.idleUntil(() -> {
				market.scrollToPosition(shopTab.adapter.getItemCount() - 1);
				market.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
				market.layout(0, 0, 1080, 2000);
				return shopTab.adapter.items.contains(BandType.BESTSELLERS);
			});
			RecyclerView wines = (RecyclerView) ShopServer.shopRow(shopTab, BandType.BESTSELLERS, R.id.recycler_view);
			assertNotNull("no bestsellers: " + shopTab.adapter.items, wines);
			ShopServer.idleUntil(() -> wines.getChildCount() > 0);
			wines.getChildAt(0).performClick();
			VintageDetailsActivity page = SignedIn.next(main, VintageDetailsActivity.class);
			ShopServer.idleUntil(() -> page.priceLoaded);
			RecyclerView list = page.binding.recyclerView;
			// AT_MOST 8000 lets the details list take its natural height, up to 8000 px, so its
			// first child and the buy button in it are laid out before the click.
			list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST));
			list.layout(0, 0, 1080, list.getMeasuredHeight());
			FancyPriceView buy = list.getChildAt(0).findViewById(R.id.vc_buy_button);
			buy.performClick();

			QuantityPickerBottomSheetActivity picker = SignedIn.next(page, QuantityPickerBottomSheetActivity.class);
			// The picker's intent carries the offer's price, whose id and amount are the expected
			// values for the cart checks below.
			CheckoutPriceBackend price = (CheckoutPriceBackend) picker.getIntent().getSerializableExtra("checkout_price");
			// Waits for the binding, an enabled add button and the backend's volume, which
			// supplies the bottle-type label checked next.
			ShopServer.idleUntil(() -> picker.pickerFragment.binding != null && picker.pickerFragment.binding.addToCart.isEnabled()
					&& picker.pickerFragment.volume != null);
			assertEquals("Bottle", picker.pickerFragment.binding.bottleType.getText().toString());
			// One more bottle: the backend's subtotal for two.
			picker.pickerFragment.binding.plus.performClick();
			ShopServer.idleUntil(() -> picker.pickerFragment.subtotalCache.get(2) != null);
			// For example, an offer of 25.00 must give a subtotal of 50.00 for two bottles, within
			// a cent.
			assertEquals(price.amount * 2, picker.pickerFragment.subtotalCache.get(2).subtotalAmount, 0.01);
			picker.pickerFragment.binding.addToCart.performClick();
			ShopServer.idleUntil(() -> picker.cartBackend != null);
			assertNotNull("the wine was not added", picker.cartBackend);
			// Looking up the reply's id checks that CartManager stored the cart, not just the
			// picker.
			CartBackend cart = CartManager.findCartById(picker.cartBackend.id);
			assertEquals(price.id, (long) cart.items.get(0).price_id);
			assertEquals(page.vintageId, (long) cart.items.get(0).vintage.getId());
			assertEquals(2, cart.items.get(0).bottle_count);
			assertEquals(price.amount * 2, cart.subtotal_amount.doubleValue(), 0.01);
			// The picker closes and the cart opens on its upselling screen.
			assertTrue(picker.isFinishing());
			UpsellingActivity upselling = SignedIn.next(picker, UpsellingActivity.class);
			ShopServer.idleUntil(() -> upselling.fragment != null && upselling.fragment.cart != null);
			assertEquals(cart.id, upselling.fragment.cart.id);
			assertEquals(cart.merchant.getName(), upselling.fragment.toolbar.getTitle().toString());
			assertTrue(upselling.fragment.adapter.getItemCount() > 0);
		} finally {
			// Runs even when an assertion fails, so the sign-in does not carry into the next test.
			ApiClient.setAuth(null);
		}
	}
}
