package com.soltator.checkout.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.soltator.activities.FindFriendsActivityTest;
import com.soltator.activities.MainActivity;
import com.soltator.activities.QuantityPickerBottomSheetActivity;
import com.soltator.activities.SelectShippingDestinationActivity;
import com.soltator.activities.TalleLiaActivity;
import com.soltator.activities.VintageDetailsActivity;
import com.soltator.elbevik.MerchandizingFragment;
import com.soltator.elbevik.activities.ShoppingCartActivity;
import com.soltator.start.AppStart;
import com.soltator.start.ManifestAppRunner;
import com.soltator.start.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Locale;

import app.address.CheckoutForm;
import app.checkout3.AddressFinderCallback;
import app.checkout4.LocationSettingsHelper;
import app.dispatch3.DispatchTask;
import app.tallelia.holders.VintageCardViewHolder;
import app.ui2.CartManager;
import app.ui2.ShopServer;
import backend.Backend;
import network2.ApiClient;
import on.BandType;
import soltator.web.app.R;

/**
 * The buy path's later steps against the backend on this machine (stubs/backend), from the app's
 * start: a shop bestseller's buying options, its cart, the order summary, whose payment billing
 * declines, and the delivery step's address finder.
 */
@RunWith(ManifestAppRunner.class)
public class BackendCheckoutTest {
	static void layOut(View view, int height) {
		view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 1080, height);
	}

	/** The shop tab's first bestseller (sold by two merchants), its page laid out once its prices are in. */
	static VintageDetailsActivity bestseller(MainActivity main) throws Exception {
		MerchandizingFragment shopTab = (MerchandizingFragment) SignedIn.tab(main, 1);
		RecyclerView market = shopTab.getView().findViewById(R.id.market_list);
		ShopServer.idleUntil(() -> {
			market.scrollToPosition(shopTab.adapter.getItemCount() - 1);
			layOut(market, 2000);
			return shopTab.adapter.items.contains(BandType.BESTSELLERS);
		});
		RecyclerView wines = (RecyclerView) ShopServer.shopRow(shopTab, BandType.BESTSELLERS, R.id.recycler_view);
		ShopServer.idleUntil(() -> wines.getChildCount() > 0);
		wines.getChildAt(0).performClick();
		VintageDetailsActivity page = SignedIn.next(main, VintageDetailsActivity.class);
		ShopServer.idleUntil(() -> page.priceLoaded);
		layOut(page.binding.recyclerView, 8000);
		return page;
	}

	@Test
	public void theBuyingOptionsListEachMerchantsOffer() throws Exception {
		CartManager.setCarts(new ArrayList<>());
		try (Backend backend = AppStart.backend()) {
			AppStart.signIn();
			VintageDetailsActivity page = bestseller(SignedIn.start());
			TextView showAll = page.binding.recyclerView.getChildAt(0).findViewById(R.id.show_all_buying_options_container);
			assertEquals(View.VISIBLE, showAll.getVisibility());
			assertEquals("Show all buying options", showAll.getText().toString());
			showAll.performClick();

			TalleLiaActivity options = SignedIn.next(page, TalleLiaActivity.class);
			RecyclerView offers = options.offersRecycler;
			ShopServer.idleUntil(() -> {
				// The screen laid out whole: the wine's header and its vintages leave the offers their room.
				layOut(options.getWindow().getDecorView(), 1920);
				return offers.getAdapter() != null && offers.getChildCount() > 2;
			});
			// Both merchants' offers, as rows of the list.
			java.util.List<String> sellers = new ArrayList<>();
			for (int i = 0; i < offers.getChildCount(); i++) {
				RecyclerView.ViewHolder row = offers.getChildViewHolder(offers.getChildAt(i));
				if (row instanceof VintageCardViewHolder) {
					sellers.add(((VintageCardViewHolder) row).soldBy.getText().toString());
				}
			}
			assertEquals(sellers.toString(), 2, sellers.size());
			assertTrue(sellers.toString(), sellers.toString().contains("Cave du Nord") && sellers.toString().contains("Vini di Roma"));
			// Above them the wine's vintages, the highlighted one (the backend's wines/{id}/highlights) named by its highlight.
			assertTrue(SignedIn.findShownText(options.availableVintagesRecycler, "Highest rated") != null);
		} finally {
			ApiClient.setAuth(null);
		}
	}

	/** The first bestseller's cart (bestsellersCart) and its Checkout's order summary. */
	static OrderSummaryActivity orderSummary() throws Exception {
		ShoppingCartActivity cart = bestsellersCart(SignedIn.start());
		Fragment items = cart.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		layOut(cart.getWindow().getDecorView(), 1920);
		TextView checkout = items.getView().findViewById(R.id.checkout);
		// The cart's list leaves room for its Checkout button.
		assertTrue("Checkout is " + checkout.getHeight() + " px high, at " + checkout.getBottom() + " of " + items.getView().getHeight(), checkout.getHeight() > 0 && checkout.getBottom() <= items.getView().getHeight());
		assertEquals("Checkout", checkout.getText().toString());
		// The cart's totals: each amount beside its label; the subtotal row, which the cart does not fill, hidden.
		assertRow(items.getView().findViewById(R.id.shipping_container), "Shipping", "\u20ac12.00");
		assertRow(items.getView().findViewById(R.id.total_container), "Order total", "\u20ac77.00");
		assertEquals(View.GONE, items.getView().findViewById(R.id.subtotal_container).getVisibility());
		checkout.performClick();

		return SignedIn.next(cart, OrderSummaryActivity.class);
	}

	static void assertRow(android.view.ViewGroup row, String label, String amount) {
		assertEquals(View.VISIBLE, row.getVisibility());
		TextView shownLabel = (TextView) row.getChildAt(0);
		TextView shownAmount = (TextView) row.getChildAt(1);
		assertEquals(label, shownLabel.getText().toString());
		assertEquals(amount, shownAmount.getText().toString());
		assertTrue(shownLabel.getWidth() > 0 && shownAmount.getWidth() > 0 && shownLabel.getRight() <= shownAmount.getLeft());
	}

	/** The first bestseller's page: a bottle into its merchant's cart, and that cart. */
	public static ShoppingCartActivity bestsellersCart(MainActivity main) throws Exception {
		VintageDetailsActivity page = bestseller(main);
		page.binding.recyclerView.getChildAt(0).findViewById(R.id.vc_buy_button).performClick();
		// The picker comes over the page, which pauses until the picker closes.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(page);
		QuantityPickerBottomSheetActivity picker = SignedIn.next(page, QuantityPickerBottomSheetActivity.class);
		ShopServer.idleUntil(() -> picker.pickerFragment.binding != null && picker.pickerFragment.binding.addToCart.isEnabled());
		picker.pickerFragment.binding.addToCart.performClick();
		ShopServer.idleUntil(() -> picker.cartBackend != null);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(page);

		// Back on the page, the row of the merchant's cart opens it.
		View[] inCart = new View[1];
		ShopServer.idleUntil(() -> {
			layOut(page.binding.recyclerView, 8000);
			inCart[0] = page.binding.recyclerView.getChildAt(0).findViewById(R.id.wines_from_merchant_exist_in_shopping_cart_container);
			return inCart[0] != null && inCart[0].getVisibility() == View.VISIBLE;
		});
		inCart[0].performClick();
		ShoppingCartActivity cart = SignedIn.next(page, ShoppingCartActivity.class);
		ShopServer.idleUntil(() -> cart.getSupportFragmentManager().findFragmentById(R.id.fragment_container) != null);
		return cart;
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-mdpi")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theCartGoesToTheOrderSummaryWhereBillingDeclinesThePayment() throws Exception {
		CartManager.setCarts(new ArrayList<>());
		try (Backend backend = AppStart.backend()) {
			AppStart.signIn();
			OrderSummaryActivity summary = orderSummary();
			ShopServer.idleUntil(() -> summary.formLoaded && summary.paymentAddressSection != null
					&& summary.paymentAddressSection.deliveryAddressField.getText().length() > 0);
			// The address on file, from the backend's prefill.
			assertEquals("Carla Rossi\nVia Roma 1\n10121, Torino\nItaly", summary.paymentAddressSection.deliveryAddressField.getText().toString());
			// The merchant's two carrier services, the first picked; a finger picks the express one, whose shipping the total takes.
			RecyclerView options = summary.findViewById(R.id.shipping_options_recyclerview);
			assertEquals("colissimo", summary.cart.carrier_service_system_id);
			tapOnScreen(SignedIn.findShownText(options, "Chronopost Express"));
			ShopServer.idleUntil(() -> "chronopost_express".equals(summary.cart.carrier_service_system_id) && !summary.isLoading);
			assertEquals("\u20ac89.00", summary.totalPriceView.getText().toString());
			RecyclerView methods = summary.findViewById(R.id.payment_methods);
			layOut(methods, 2000);
			methods.getChildAt(0).performClick();
			assertEquals("Your payment was declined", placeOrder(summary));
			// The cart, updated for checkout before the payment, ships to the address's zip.
			assertEquals("10121", summary.cart.shipping_zip);
		} finally {
			ApiClient.setAuth(null);
		}
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-mdpi")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aBuyerInTheUnitedStatesPicksTheStateHerCartShipsTo() throws Exception {
		CartManager.setCarts(new ArrayList<>());
		// The data file, with Carla living in the United States, whose merchants ship by state.
		JsonObject data = AppStart.data();
		JsonObject carla = data.getAsJsonArray("users").get(0).getAsJsonObject();
		carla.addProperty("country", "us");
		carla.getAsJsonObject("address").addProperty("country", "us");
		try (Backend backend = AppStart.backend(data)) {
			AppStart.signIn();
			VintageDetailsActivity page = bestseller(SignedIn.start());
			page.binding.recyclerView.getChildAt(0).findViewById(R.id.vc_buy_button).performClick();
			QuantityPickerBottomSheetActivity picker = SignedIn.next(page, QuantityPickerBottomSheetActivity.class);
			ShopServer.idleUntil(() -> picker.pickerFragment.binding != null && picker.pickerFragment.binding.addToCart.isEnabled());
			tapOnScreen(picker.pickerFragment.binding.addToCart);
			// With no state yet, the ship-to screen lists the country's states, and a finger picks New York.
			SelectShippingDestinationActivity shipTo = started(picker, SelectShippingDestinationActivity.class);
			ShopServer.idleUntil(() -> ((RecyclerView) shipTo.findViewById(R.id.recycler_view)).getChildCount() == 4);
			tapOnScreen(SignedIn.findShownText(shipTo.findViewById(R.id.recycler_view), "New York"));
			// The bottle goes into a cart that ships to New York.
			ShopServer.idleUntil(() -> CartManager.carts.size() == 1);
			assertEquals("NY", CartManager.carts.get(0).shipping_state);
		} finally {
			ApiClient.setAuth(null);
		}
	}

	/** Place order, tapped once the summary takes it: the message that it ends with. */
	static String placeOrder(OrderSummaryActivity summary) throws Exception {
		ShopServer.idleUntil(() -> summary.continueButton.isEnabled() && !summary.isLoading);
		// A finger on Place order, beside the Google Pay button.
		tapOnScreen(summary.continueButton);
		TextView[] message = new TextView[1];
		ShopServer.idleUntil(() -> (message[0] = summary.findViewById(com.google.android.material.R.id.snackbar_text)) != null);
		return message[0].getText().toString();
	}

	/** The screen of the type, once started (over the cart's upselling screen, which the buy path leaves started), opened. */
	static <T extends Activity> T started(Activity from, Class<T> type) throws Exception {
		ShopServer.idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null
				&& type.getName().equals(shadowOf(from).peekNextStartedActivity().getComponent().getClassName()));
		return SignedIn.next(from, type);
	}

	/** A screen's result, handed back to the screen that started it. */
	static void back(Activity to, Activity from) {
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-mdpi")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aBuyerWithNoAddressEntersOneOnTheWayToTheDeclinedPayment() throws Exception {
		CartManager.setCarts(new ArrayList<>());
		// The data file, with Carla's address removed (her card stays on file) and a second address on Via Po.
		JsonObject data = AppStart.data();
		data.getAsJsonArray("users").get(0).getAsJsonObject().remove("address");
		data.getAsJsonArray("addresses").add(JsonParser.parseString("{\"id\": 8109, \"country\": \"it\", \"street\": \"Via Po\", \"number\": \"3\", \"zip\": \"10123\", \"city\": \"Torino\"}"));
		try (Backend backend = AppStart.backend(data)) {
			AppStart.signIn();
			OrderSummaryActivity summary = orderSummary();
			ShopServer.idleUntil(() -> summary.formLoaded && !summary.isLoading);
			assertEquals(View.GONE, summary.paymentAddressSection.deliveryAddressField.getVisibility());
			// The card row, then Place order: the delivery step, whose address finder searches as the user types.
			RecyclerView methods = summary.findViewById(R.id.payment_methods);
			layOut(methods, 2000);
			methods.getChildAt(0).performClick();
			ShopServer.idleUntil(() -> summary.continueButton.isEnabled() && !summary.isLoading);
			summary.continueButton.performClick();
			DeliveryIntermediateActivity step = SignedIn.next(summary, DeliveryIntermediateActivity.class);
			AddressFinderActivity finder = started(step, AddressFinderActivity.class);
			ShopServer.idleUntil(() -> FindFriendsActivityTest.connected(finder.getAddressSearcher$app().getApi()));
			finder.binding.addressSearch.setQuery("via po", false);
			// Via Po's two addresses (one of them the copy's) make one row, which drills down into them.
			addressRow(finder, "Via Po, Torino (2 addresses)").performClick();
			addressRow(finder, "Via Po 3, 10123 Torino").performClick();
			// The picked address's fields fill the delivery form; the name is left to type.
			ShopServer.idleUntil(() -> finder.viewModel.getPrefillResult().getValue() != null);
			DeliveryAddressActivity form = SignedIn.next(finder, DeliveryAddressActivity.class);
			ShopServer.idleUntil(() -> form.addressForm != null && form.continueContainer.getVisibility() == View.VISIBLE);
			java.util.Map<String, String> values = form.addressForm.collectFormValues();
			assertEquals(values.toString(), "Via Po 3", values.get("street"));
			assertEquals(values.toString(), "10123", values.get("zip"));
			assertEquals(values.toString(), "Torino", values.get("city"));
			// The country field's sheet: on a phone the countries the merchants ship to show within the window, and a finger picks one.
			form.addressForm.layouts.get(form.addressForm.findField("country")).performClick();
			FieldTypeListActivityWithBottomSheetBehaviour countries = started(form, FieldTypeListActivityWithBottomSheetBehaviour.class);
			ShadowLooper.idleMainLooper();
			View sheet = countries.getWindow().getDecorView();
			for (String country : new String[] {"France", "Germany", "Italy", "United States"}) {
				SignedIn.assertWithinWindow(SignedIn.findShownText(sheet, country));
			}
			SignedIn.tap(SignedIn.findShownText(sheet, "Italy"));
			assertTrue(countries.isFinishing());
			back(form, countries);
			android.widget.EditText name = form.addressForm.layouts.get(form.addressForm.findField("name")).getEditText();
			form.findViewById(R.id.continue_view).performClick();
			assertEquals("Required", String.valueOf(name.getError()));
			name.setText("Carla Rossi");
			form.findViewById(R.id.continue_view).performClick();
			// Billing, with the card on file; with no billing address yet, "Same as delivery address" is not offered, and
			// another address is typed.
			BillingAddressActivity billing = started(form, BillingAddressActivity.class);
			ShopServer.idleUntil(() -> billing.binding.loadingContainer.getVisibility() == View.GONE);
			assertEquals(View.GONE, billing.binding.sameAsDeliveryContainer.getVisibility());
			for (String[] field : new String[][] {{"name", "Carla Rossi"}, {"street", "Via Roma 1"}, {"zip", "10121"}, {"city", "Torino"}}) {
				billing.getAddressPrefiller().layouts.get(billing.getAddressPrefiller().findField(field[0])).getEditText().setText(field[1]);
			}
			billing.binding.continueView.performClick();
			back(form, billing);
			back(finder, form);
			back(step, finder);
			back(summary, step);

			// Back on the summary, the typed address; Place order sends it, and billing declines the payment.
			assertEquals("Carla Rossi\nVia Po 3\n10123, Torino\nItaly", summary.paymentAddressSection.deliveryAddressField.getText().toString());
			// A finger on the card row opens billing again, now offering "Same as delivery address": ticked it hides the
			// billing form, unticked it shows it again. The summary reloads on its return: the finger comes once it is done.
			ShopServer.idleUntil(() -> !summary.isLoading);
			tapOnScreen(summary.paymentAddressSection.cardInfoField);
			BillingAddressActivity again = started(summary, BillingAddressActivity.class);
			ShopServer.idleUntil(() -> again.binding.loadingContainer.getVisibility() == View.GONE);
			assertEquals(View.VISIBLE, again.binding.sameAsDeliveryContainer.getVisibility());
			assertEquals(View.VISIBLE, again.binding.billingAddressForm.getVisibility());
			again.binding.sameAsDeliveryCheckbox.performClick();
			assertEquals(View.GONE, again.binding.billingAddressForm.getVisibility());
			again.binding.sameAsDeliveryCheckbox.performClick();
			assertEquals(View.VISIBLE, again.binding.billingAddressForm.getVisibility());
			again.binding.sameAsDeliveryCheckbox.performClick();
			again.binding.continueView.performClick();
			back(summary, again);
			assertEquals("Your payment was declined", placeOrder(summary));
			assertEquals("Via Po 3", summary.purchaseOrderBody.shipping.fullAddress.get("street"));
			// Billed to the delivery address.
			assertEquals("Via Po 3", summary.purchaseOrderBody.payment.fullAddress.get("street"));
		} finally {
			ApiClient.setAuth(null);
		}
	}

	/** The window laid out anew as a phone lays it out, scrolled to show the view, which a finger then taps. */
	static void tapOnScreen(View view) throws Exception {
		view.getRootView().requestLayout();
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		view.requestRectangleOnScreen(new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()), true);
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		SignedIn.tap(view);
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-mdpi")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aChangedDeliveryAddressClearsTheCardOnFileAndANewCardGoesOnToTheDeclinedPayment() throws Exception {
		CartManager.setCarts(new ArrayList<>());
		try (Backend backend = AppStart.backend()) {
			AppStart.signIn();
			OrderSummaryActivity summary = orderSummary();
			ShopServer.idleUntil(() -> summary.formLoaded && !summary.isLoading
					&& summary.paymentAddressSection.deliveryAddressField.getText().length() > 0);
			// The card row, then a finger on the address on file opens the delivery step, where Carla moves to Via Po.
			RecyclerView methods = summary.findViewById(R.id.payment_methods);
			layOut(methods, 2000);
			methods.getChildAt(0).performClick();
			ShopServer.idleUntil(() -> summary.continueButton.isEnabled() && !summary.isLoading);
			tapOnScreen(summary.paymentAddressSection.deliveryAddressField);
			DeliveryAddressActivity form = started(summary, DeliveryAddressActivity.class);
			ShopServer.idleUntil(() -> form.addressForm != null && form.continueContainer.getVisibility() == View.VISIBLE);
			// A finger on Country opens the country list.
			tapOnScreen(form.addressForm.layouts.get(form.addressForm.findField("country")));
			assertEquals(FieldTypeListActivityWithBottomSheetBehaviour.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
			for (String[] field : new String[][] {{"street", "Via Po 3"}, {"zip", "10123"}}) {
				form.addressForm.layouts.get(form.addressForm.findField(field[0])).getEditText().setText(field[1]);
			}
			form.findViewById(R.id.continue_view).performClick();
			// Billing says why the card on file is gone and asks for one.
			BillingAddressActivity billing = started(form, BillingAddressActivity.class);
			ShopServer.idleUntil(() -> billing.binding.loadingContainer.getVisibility() == View.GONE);
			assertEquals("Since your delivery address has changed, please enter your payment details again.",
					((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
			assertEquals(View.VISIBLE, billing.binding.inputCreditCardContainer.getVisibility());
			assertEquals(View.GONE, billing.binding.readOnlyCreditCardContainer.getVisibility());
			billing.binding.cardNumberLayout.getCardNumberEditText().setText("4242424242424242");
			billing.binding.expiryLayout.setExpiryDate(12, 2031);
			billing.binding.cvcLayout.getCvcEditText().setText("123");
			// A new card; Continue asks Stripe for its source.
			billing.binding.continueView.performClick();
			// Stripe makes no card source here; its answer for the card is handed where Stripe hands it.
			ShopServer.idleUntil(() -> billing.binding.loadingContainer.getVisibility() == View.GONE);
			new app.checkout5.CardSourceCallback(billing.addressIntentData, new app.checkout.CreditCardPaymentCallback(billing.getViewModel()))
				.onSuccess(new com.stripe.android.model.parsers.SourceJsonParser().parse(new org.json.JSONObject(
					"{\"id\": \"src_po_4242\", \"object\": \"source\", \"type\": \"card\", \"flow\": \"none\", \"status\": \"chargeable\", \"card\": {\"brand\": \"Visa\", \"last4\": \"4242\"}}")));
			ShopServer.idleUntil(() -> billing.isFinishing());
			back(form, billing);
			back(summary, form);
			// Back on the summary, Place order sends the new address and card; billing declines the payment.
			assertEquals("Your payment was declined", placeOrder(summary));
			// The order ships to Via Po and pays with the new card's source.
			assertEquals("Via Po 3", summary.purchaseOrderBody.shipping.fullAddress.get("street"));
			assertEquals("src_po_4242", summary.purchaseOrderBody.payment.stripe_token);
		} finally {
			ApiClient.setAuth(null);
		}
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-mdpi")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aCarrierPickedFromTheFullListStaysWithAListedPromoCodeAndAnUnknownOneIsRefused() throws Exception {
		CartManager.setCarts(new ArrayList<>());
		// The data file, with two more carrier services at Cave du Nord: the summary shows three of its four.
		JsonObject data = AppStart.data();
		com.google.gson.JsonArray services = data.getAsJsonArray("merchants").get(1).getAsJsonObject().getAsJsonObject("shipping").getAsJsonArray("carrier_services");
		services.add(JsonParser.parseString("{\"id\": \"ups_standard\", \"name\": \"UPS Standard\", \"service_type\": \"standard\", \"cost\": 14.0}"));
		services.add(JsonParser.parseString("{\"id\": \"dhl_express\", \"name\": \"DHL Express\", \"service_type\": \"express\", \"cost\": 30.0}"));
		try (Backend backend = AppStart.backend(data)) {
			AppStart.signIn();
			OrderSummaryActivity summary = orderSummary();
			ShopServer.idleUntil(() -> summary.formLoaded && !summary.isLoading);
			// A finger on "1 more shipping option" opens the full list, whose section names stand above their rows in
			// a line's height; a finger picks DHL Express there.
			tapOnScreen(summary.findViewById(R.id.additional_shipping_options_available));
			com.soltator.checkout.ShippingOptionsActivity all = started(summary, com.soltator.checkout.ShippingOptionsActivity.class);
			ShadowLooper.idleMainLooper();
			RecyclerView list = all.findViewById(R.id.shipping_options_recycler_view);
			TextView line = new TextView(all);
			line.setText("Express");
			line.measure(0, 0);
			assertTrue(list.getChildAt(0).getTop() + " px above the first option", list.getChildAt(0).getTop() >= line.getMeasuredHeight());
			tapOnScreen(SignedIn.findShownText(list, "DHL Express"));
			ShopServer.idleUntil(() -> shadowOf(all).getResultCode() == Activity.RESULT_OK);
			back(summary, all);
			app.checkout4.PromoCodeController promo = summary.summaryPresenter;
			for (String code : new String[] {"SUMMER5", "WELCOME10"}) {
				promo.addPromoCode.performClick();
				promo.promoCodeInput.setText(code);
				promo.applyPromoCode.performClick();
				ShopServer.idleUntil(() -> !summary.isLoading);
			}
			// The unknown code's refusal, as the backend words it.
			assertTrue(promo.dialog.isShowing());
			assertEquals("The promo code SUMMER5 is not valid", ((TextView) promo.dialog.findViewById(android.R.id.message)).getText().toString());
			// The listed one takes 10% off the wine (65 less 6.50, and DHL Express's 30 shipping), and can be removed.
			ShopServer.idleUntil(() -> "\u20ac88.50".contentEquals(summary.totalPriceView.getText()));
			assertEquals("dhl_express", summary.cart.carrier_service_system_id);
			assertEquals(View.VISIBLE, promo.removeCouponCode.getVisibility());
		} finally {
			ApiClient.setAuth(null);
		}
	}

	@Test
	public void theOrderSummaryOffersThePlusPlanOfTheUsersMarketWhichShipsFree() throws Exception {
		CartManager.setCarts(new ArrayList<>());
		// The Plus flag on, as the remote flags would give it (the app's override store).
		RuntimeEnvironment.getApplication().getSharedPreferences("wine_list", 0).edit().putString("tweaks override", "{\"soltator_plus\":\"on\"}").commit();
		try (Backend backend = AppStart.backend()) {
			AppStart.signIn();
			OrderSummaryActivity summary = orderSummary();
			ShopServer.idleUntil(() -> summary.plusPlan != null);
			RecyclerView items = summary.findViewById(R.id.shipping_options_recyclerview);
			layOut(items, 4000);
			TextView toggle = items.findViewById(R.id.plus_toggle);
			assertEquals("Add Plus for \u20ac49", toggle.getText().toString());
			// The wine and its shipping; Plus ships the cart free, so the total becomes the wine's price alone.
			assertEquals(77.0, summary.cart.total_amount.doubleValue(), 0.001);
			toggle.setPressed(true);
			toggle.performClick();
			ShopServer.idleUntil(() -> summary.cart.total_amount.doubleValue() == 65.0 && !summary.isLoading);
			assertEquals("\u20ac65.00", summary.totalPriceView.getText().toString());
			// With the card on file, Place order buys the plan first, which billing declines.
			RecyclerView methods = summary.findViewById(R.id.payment_methods);
			layOut(methods, 2000);
			methods.getChildAt(0).performClick();
			ShopServer.idleUntil(() -> summary.continueButton.isEnabled() && !summary.isLoading);
			android.app.Dialog quantityPicker = ShadowDialog.getLatestDialog();
			summary.continueButton.performClick();
			ShopServer.idleUntil(() -> ShadowDialog.getLatestDialog() != quantityPicker);
			assertEquals("Payment Required", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
		} finally {
			ApiClient.setAuth(null);
		}
	}

	/**
	 * The delivery step of the first bestseller's cart, as Place order opens it for a buyer with no address on file (the
	 * intent of CheckoutSuccessCallback), and its address finder once the finder's socket is open.
	 */
	static AddressFinderActivity addressFinder() throws Exception {
		ShoppingCartActivity cartScreen = bestsellersCart(SignedIn.start());
		com.soltator.restmanager.vivinomodels.CartBackend cart = CartManager.carts.get(0);
		Intent delivery = new Intent(cartScreen, DeliveryIntermediateActivity.class).putExtra("countryCode", cart.shipping_country)
			.putExtra("CurrencyCode", "EUR").putExtra("ARG_SHOPPING_CART_ID", cart.id).putExtra("ARG_ADDRESS_INTENT_DATA", new CheckoutForm())
			.putExtra("ARG_LAUNCHED_FROM", "Review order");
		DeliveryIntermediateActivity step = Robolectric.buildActivity(DeliveryIntermediateActivity.class, delivery).setup().get();
		// The country's address format opens the finder (the started screens' list also holds the cart's upselling).
		ShopServer.idleUntil(() -> step.addressFormat.getValue() != null);
		AddressFinderActivity finder = SignedIn.next(step, AddressFinderActivity.class);
		// Scarlet drops what is typed before the socket is open.
		ShopServer.idleUntil(() -> FindFriendsActivityTest.connected(finder.getAddressSearcher$app().getApi()));
		return finder;
	}

	/** The row of the finder's list showing text, once it shows. */
	static View addressRow(AddressFinderActivity finder, String text) throws Exception {
		View[] row = new View[1];
		ShopServer.idleUntil(() -> {
			layOut(finder.binding.addresses, 1600);
			return (row[0] = SignedIn.findShownText(finder.binding.addresses, text)) != null;
		});
		assertNotNull(text + " is not listed", row[0]);
		return (View) row[0].getParent();
	}

	@Test
	public void anAddressSearchWithNoMatchSaysSo() throws Exception {
		CartManager.setCarts(new ArrayList<>());
		try (Backend backend = AppStart.backend()) {
			AppStart.signIn();
			AddressFinderActivity finder = addressFinder();
			finder.binding.addressSearch.setQuery("piazza duomo", false);
			ShopServer.idleUntil(() -> finder.binding.subtitle.getText().toString().startsWith("No address"));
			assertEquals("We couldn't find this address", finder.binding.title.getText().toString());
			assertEquals("No address in Italy matches \"piazza duomo\"", finder.binding.subtitle.getText().toString());
			assertEquals(View.GONE, finder.binding.addresses.getVisibility());
		} finally {
			ApiClient.setAuth(null);
		}
	}

	@Test
	public void eachPickedAddressOpensTheFormWithItsOwnFields() throws Exception {
		CartManager.setCarts(new ArrayList<>());
		try (Backend backend = AppStart.backend()) {
			AppStart.signIn();
			AddressFinderActivity finder = addressFinder();
			for (String[] pick : new String[][] {{"corso como", "Corso Como 5, 20154 Milano", "Corso Como 5"}, {"via po", "Via Po 12, 10124 Torino", "Via Po 12"}}) {
				finder.binding.addressSearch.setQuery(pick[0], false);
				addressRow(finder, pick[1]).performClick();
				// The form opens with the picked address, not with the one picked before.
				assertEquals(pick[2], started(finder, DeliveryAddressActivity.class).prefillMap.get("street"));
			}
		} finally {
			ApiClient.setAuth(null);
		}
	}

	@Test
	public void eachLocatedAddressAbroadWaitsForItsOwnCountryCheck() throws Exception {
		CartManager.setCarts(new ArrayList<>());
		try (Backend backend = AppStart.backend()) {
			AppStart.signIn();
			AddressFinderActivity finder = addressFinder();
			LocationSettingsHelper lookup = new LocationSettingsHelper(new AddressFinderCallback(finder));
			for (String country : new String[] {"GB", "CH"}) {
				Address address = new Address(Locale.ROOT);
				address.setCountryCode(country);
				// The location lookup's answer, as it reaches the screen: an address outside the cart's country.
				new DispatchTask(16, lookup, address).run();
				// The merchant is still being asked about this country; the answer about the one before doesn't end it.
				assertEquals(country, View.VISIBLE, finder.binding.loading.getVisibility());
				ShopServer.idleUntil(() -> finder.binding.loading.getVisibility() == View.GONE);
				assertEquals("We couldn't find this address", finder.binding.title.getText().toString());
			}
		} finally {
			ApiClient.setAuth(null);
		}
	}

	@Test
	public void aLocatedAddressInAnotherShippedCountryOpensTheForm() throws Exception {
		CartManager.setCarts(new ArrayList<>());
		try (Backend backend = AppStart.backend()) {
			AppStart.signIn();
			AddressFinderActivity finder = addressFinder();
			Address address = new Address(Locale.ROOT);
			address.setCountryCode("US");
			// The merchant ships there too, and lists no states for it.
			new DispatchTask(16, new LocationSettingsHelper(new AddressFinderCallback(finder)), address).run();
			ShopServer.idleUntil(() -> finder.binding.loading.getVisibility() == View.GONE);
			assertEquals("US", started(finder, DeliveryAddressActivity.class).prefillMap.get("country_code"));
		} finally {
			ApiClient.setAuth(null);
		}
	}
}
