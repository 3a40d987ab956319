/*
 * Follows the buy path of a wine page against ShopServer's canned answers. A stored vintage 101
 * page loads its merchant prices, and the test reads the top card of the page's RecyclerView after
 * laying it out by hand. The tests cover the list of all merchants, the cart row once the merchant
 * has a cart, the mixed-case offer, and the whole trip from the shop tab's bestsellers through the
 * quantity picker to the cart post. openWinePage keeps its ActivityController in a static field so
 * a test can pause and resume the page it returned.
 */
package com.soltator.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.elbevik.MerchandizingFragment;
import com.soltator.elbevik.activities.MixedCaseActivity;
import com.soltator.elbevik.activities.ShoppingCartActivity;
import com.soltator.elbevik.activities.ShoppingCartActivityTest;
import com.soltator.restmanager.jsonModels.MixedCase;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.restmanager.vivinomodels.CheckoutPriceBackend;
import com.soltator.start.ManifestAppRunner;
import com.soltator.start.SignedIn;
import com.soltator.views.FancyPriceView;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.ui2.CartManager;
import app.ui2.ShopServer;
import network2.ApiClient;
import on.BandType;
import model.BackendWines;
import model.VintageUtils;
import soltator.web.app.R;

/**
 * A bestseller of the shop tab opens its wine page, whose top card shows the merchant's offer the server sends; its buy
 * button opens the quantity picker, which puts the wine in the merchant's cart;
 * with several merchants, 'show all' lists them all; once a wine of the merchant is in the cart, the page leads to that cart; a mixed
 * case holding the wine is offered.
 */
@RunWith(ManifestAppRunner.class)
public class WinePageBuyTest {
	/**
	 * One merchant, id 7, with two prices for vintage 101 in bottle type 1: id 9 at 25 USD and id
	 * 10 at 29 USD.
	 */
	static final String PRICES = "{\"merchants_with_prices\":[{\"merchant\":{\"id\":7,\"name\":\"Bottle Shop\",\"status\":3,\"country\":\"us\"},"
			+ "\"prices\":[{\"id\":9,\"vintage_id\":101,\"amount\":25,\"currency\":\"USD\",\"bottle_type_id\":1},"
			+ "{\"id\":10,\"vintage_id\":101,\"amount\":29,\"currency\":\"USD\",\"bottle_type_id\":1}]}]}";

	/** No carts from an earlier test: the buy area shows who sells the wine. */
	@Before
	public void noCarts() {
		// CartManager's carts are static, so a cart stored by an earlier test would change what
		// the buy area shows.
		CartManager.setCarts(new ArrayList<>());
	}

	/**
	 * Set by each openWinePage call and replaced by the next one.
	 */
	static ActivityController<VintageDetailsActivity> controller;

	static VintageDetailsActivity openWinePage(ShopServer shop) throws Exception {
		// Stores vintage 101 locally, since the page is told not to load its details from the
		// server.
		VintageUtils.saveVintage(BackendWines.barolo2015(), false);
		// As VintageLauncher opens it from a search result.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VintageDetailsActivity.class)
				.putExtra("VINTAGE_ID", 101L).putExtra("arg_skip_load_vintage_details_from_server", true);
		controller = Robolectric.buildActivity(VintageDetailsActivity.class, intent).setup();
		VintageDetailsActivity page = controller.get();
		// Blocks until the page flags its prices as loaded; the top card is read only after that.
		ShopServer.idleUntil(() -> page.priceLoaded);
		return page;
	}

	/** The top card, as the page's list lays it out. */
	static View topCard(VintageDetailsActivity page) {
		RecyclerView list = page.binding.recyclerView;
		// A RecyclerView creates its child views only during layout, so it is measured 1080 px
		// wide and up to 8000 px tall, then laid out at that size before child 0 is taken.
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST));
		list.layout(0, 0, 1080, list.getMeasuredHeight());
		return list.getChildAt(0);
	}

	@Test
	public void allMerchantsOfTheWineAreListed() throws Exception {
		String second = "{\"merchant\":{\"id\":8,\"name\":\"Cellar Door\",\"status\":3,\"country\":\"us\"},"
				+ "\"prices\":[{\"id\":11,\"vintage_id\":101,\"amount\":27,\"currency\":\"USD\",\"bottle_type_id\":1}]}]}";
		// PRICES ends in "]}]}", which closes the prices list, the merchant, the merchant list and
		// the object. Replacing it with "]}," plus second closes merchant 7 and appends merchant
		// 8, whose text closes the list and the object again.
		String prices = PRICES.replace("]}]}", "]}," + second);
		try (ShopServer shop = new ShopServer().on("GET /vintages/101/checkout_prices", prices).on("GET /wines/11/highlights", "[]")
				.on("GET /wines/11/checkout_prices", "{\"vintages\":[" + prices.replace("{\"merchants", "{\"availability\":{\"vintage\":{\"id\":101,\"year\":\"2015\"}},\"merchants") + "]}")) {
			VintageDetailsActivity page = openWinePage(shop);
			// With two merchants in the answer, the top card's show-all row is expected to be
			// visible.
			View showAll = topCard(page).findViewById(R.id.show_all_buying_options_container);
			assertEquals(View.VISIBLE, showAll.getVisibility());
			showAll.performClick();
			Intent all = shadowOf(page).getNextStartedActivity();
			assertEquals(TalleLiaActivity.class.getName(), all.getComponent().getClassName());

			// The started intent is used unchanged, so the merchant screen gets exactly the extras
			// the page sent.
			TalleLiaActivity merchants = Robolectric.buildActivity(TalleLiaActivity.class, all).setup().get();
			ShopServer.idleUntil(() -> merchants.offersRecycler.getAdapter() != null);
			// Two merchant entries, one for Bottle Shop and one for Cellar Door.
			assertEquals(2, merchants.merchantPrices.size());
			assertEquals("Barolo", merchants.wineNameView.getText().toString());
		}
	}

	/**
	 * The qualifiers give this test alone a 360 by 640 dp, mdpi screen.
	 */
	@Test
	@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-mdpi")
	public void aWineOfAMerchantWithACartLeadsToThatCart() throws Exception {
		try (ShopServer shop = new ShopServer().on("GET /vintages/101/checkout_prices", PRICES)) {
			VintageDetailsActivity page = openWinePage(shop);
			// The wine goes into the merchant's cart in the quantity picker, over the page.
			controller.pause();
			// The cart parsed from ShoppingCartActivityTest.CART has id 42, which is checked below
			// in the started intent.
			CartManager.updateCart(ApiClient.gson.fromJson(ShoppingCartActivityTest.CART, CartBackend.class));
			// The cart changes while the page is paused, and the row is looked for only after the
			// page is resumed and visible.
			controller.resume().visible();
			// On a phone, the user scrolls to the cart's row and taps it.
			View cartRow = com.soltator.winedetails.WineInformationTest.scrolledTo(page, R.id.wines_from_merchant_exist_in_shopping_cart_container);
			assertTrue(((TextView) cartRow.findViewById(R.id.cart_wine_count)).getText().toString().contains("Bottle Shop"));
			SignedIn.tap(cartRow);
			// The row's context is the activity that shows it, so that activity's shadow holds the
			// cart screen's intent.
			Intent cart = shadowOf((android.app.Activity) cartRow.getContext()).getNextStartedActivity();
			assertEquals(ShoppingCartActivity.class.getName(), cart.getComponent().getClassName());
			// getLongExtra returns the default 0 if the id is missing, so 42 shows the id was
			// passed.
			assertEquals(42L, cart.getLongExtra("ARG_SHOPPING_CART_ID", 0));
		}
	}

	@Test
	public void aMixedCaseWithTheWineIsOfferedAndOpens() throws Exception {
		// Merchant 7's case holds 6 bottles of price 9 at 25, and 6 × 25 = 150, the total_price.
		String cases = "{\"cases\":[{\"merchant_id\":7,\"total_price\":150,\"contents\":[{\"quantity\":6,\"item\":{\"price\":{\"id\":9,"
				+ "\"amount\":25,\"currency\":\"USD\"},\"vintage\":{\"id\":101,\"name\":\"Barolo 2015\",\"wine\":{\"id\":11,\"name\":\"Barolo\"}}}}]}]}";
		try (ShopServer shop = new ShopServer().on("GET /vintages/101/checkout_prices", PRICES).on("GET /users/1234567/mixed_cases", cases)) {
			VintageDetailsActivity page = openWinePage(shop);
			// The mixed case arrives in a load separate from the prices, so the test waits for the
			// adapter's mixedCase.
			ShopServer.idleUntil(() -> page.vintageDetailsAdapter.mixedCase != null);
			View mixedCase = topCard(page).findViewById(R.id.mixed_case_type_2_and_3_container);
			assertEquals(View.VISIBLE, mixedCase.getVisibility());
			// The request's query must name wine_style_id=3; if it does not, the assertion message
			// lists every recorded request.
			assertTrue(shop.requests.toString(), shop.requests.stream().anyMatch(r -> r.startsWith("GET /users/1234567/mixed_cases?wine_style_id=3")));

			mixedCase.performClick();
			Intent open = shadowOf(page).getNextStartedActivity();
			assertEquals(MixedCaseActivity.class.getName(), open.getComponent().getClassName());
			assertEquals(150f, ((MixedCase) open.getSerializableExtra("mixed_case")).totalPrice, 0.01f);
		}
	}

	@Test
	public void theShopsBestsellerIsBoughtIntoTheMerchantsCart() throws Exception {
		// The explore answer has one match, vintage 101 of wine 11 by winery 7, which becomes the
		// first bestseller row.
		String explore = "{\"records_matched\":1,\"market\":{\"currency\":\"USD\"},\"matches\":[{\"vintage\":{\"id\":101,\"name\":\"Barolo 2015\",\"year\":\"2015\","
				+ "\"image\":{\"location\":\"//images.example/labels/101.jpg\",\"variations\":{\"large\":\"//images.example/labels/101_large.jpg\"}},"
				+ "\"statistics\":{\"ratings_average\":4.2,\"ratings_count\":120},"
				+ "\"wine\":{\"id\":11,\"name\":\"Barolo\",\"type_id\":1,\"winery\":{\"id\":7,\"name\":\"Cantina Rossi\"}}}}]}";
		// Besides explore and prices, the server answers the routes for the vintage, volumes,
		// price click, subtotal, address formats and cart post, so the whole path runs against
		// this one server.
		try (ShopServer shop = new ShopServer().on("GET /explore/personalized", explore).on("GET /vintages/101/checkout_prices", PRICES)
				.on("GET /vintages/101?", "{\"id\":101,\"name\":\"Barolo 2015\",\"year\":\"2015\",\"wine\":{\"id\":11,\"name\":\"Barolo\",\"type_id\":1}}")
				.on("GET /volumes", "[{\"id\":1,\"name\":\"Bottle\",\"short_name\":\"750ml\"}]")
				.on("POST /checkout_prices/9/clicks", "")
				.on("GET /checkout_prices/9/subtotal", "{\"bottle_type_id\":1,\"other_sizes\":[],\"requested_price_id\":9,\"bottle_count\":2,"
						+ "\"minimum_bottle_count\":1,\"increment\":1,\"price_per_bottle\":25.0,\"currency\":\"USD\",\"subtotal_amount\":50.0}")
				.on("GET /address_formats/", "{\"ship_to\":\"country\"}")
				.on("POST /carts", ShoppingCartActivityTest.CART)) {
			MainActivity main = SignedIn.start();
			// Tab 1 is cast to MerchandizingFragment, the shop tab.
			MerchandizingFragment shopTab = (MerchandizingFragment) SignedIn.tab(main, 1);
			RecyclerView wines = (RecyclerView) ShopServer.shopRow(shopTab, BandType.BESTSELLERS, R.id.recycler_view);
			wines.getChildAt(0).performClick();
			// SignedIn.next takes the wine page that the row click started.
			VintageDetailsActivity page = SignedIn.next(main, VintageDetailsActivity.class);
			ShopServer.idleUntil(() -> page.priceLoaded);
			View top = topCard(page);
			FancyPriceView buy = top.findViewById(R.id.vc_buy_button);
			// The cheapest price of the merchant in stock, sold by that merchant.
			assertTrue(buy.getText().toString(), buy.getText().toString().contains("25"));
			// The merchant's country code us shows as United States.
			assertEquals("Sold by Bottle Shop, United States", ((TextView) top.findViewById(R.id.vc_sold_by)).getText().toString());

			buy.performClick();
			QuantityPickerBottomSheetActivity picker = SignedIn.next(page, QuantityPickerBottomSheetActivity.class);
			// The buy button passes price 9, the 25 USD one, not price 10 at 29 USD.
			assertEquals(9L, ((CheckoutPriceBackend) picker.getIntent().getSerializableExtra("checkout_price")).id);
			ShopServer.idleUntil(() -> picker.pickerFragment.binding != null && picker.pickerFragment.binding.addToCart.isEnabled());
			picker.pickerFragment.binding.addToCart.performClick();
			ShopServer.idleUntil(() -> picker.cartBackend != null);
			String post = shop.requests.stream().filter(r -> r.startsWith("POST /carts")).findFirst().orElse("none");
			assertTrue(post, post.contains("\"price_id\":9") && post.contains("\"bottle_count\":2"));
			// findCartById reads the static cart list, which was emptied before the test, so a
			// match means the posted cart was stored.
			assertEquals(42L, CartManager.findCartById(42L).id);
		}
	}
}
