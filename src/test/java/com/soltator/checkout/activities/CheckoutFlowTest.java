/*
 * Tests the checkout screens under Robolectric, backed by a local ShopServer that answers each
 * registered method and path with canned JSON and records the requests it receives. Each test
 * starts from the cart seeded in serve. It then drives the real activities in order (cart, order
 * summary, delivery address, billing, confirmation), building each next activity from the intent
 * the previous one started. The helpers openSummary, billingStep, applyVoucher and placeOrder
 * build on one another. Routes a test needs must be registered on shop before the summary opens,
 * because every step waits on ShopServer.idleUntil for the loads those routes answer.
 */
package com.soltator.checkout.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.elbevik.activities.ShoppingCartActivity;
import com.soltator.elbevik.activities.ShoppingCartActivityTest;
import com.soltator.start.SignedIn;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import app.ui2.CartManager;
import app.ui2.ShopServer;
import network2.ApiClient;
import soltator.web.app.R;

/** The checkout as the cart starts it. */
@RunWith(ManifestAppRunner.class)
public class CheckoutFlowTest {
	/**
	 * Address format served for the summary and address form: four required text fields, and
	 * shipping and billing layouts of three display groups, the last joining zip and city.
	 */
	static final String FORMAT = "{\"ship_to\":\"zip\",\"fields\":{\"name\":{\"type\":\"text\",\"required\":true,\"title\":\"Name\"},"
			+ "\"street\":{\"type\":\"text\",\"required\":true,\"title\":\"Street\"},\"zip\":{\"type\":\"text\",\"required\":true,\"title\":\"Zip\"},"
			+ "\"city\":{\"type\":\"text\",\"required\":true,\"title\":\"City\"}},\"display_fields\":{\"shipping\":{\"groups\":["
			+ "{\"type\":\"fields\",\"fields\":[\"name\"]},{\"type\":\"fields\",\"fields\":[\"street\"]},{\"type\":\"fields\",\"fields\":[\"zip\",\"city\"]}]},"
			+ "\"billing\":{\"groups\":[{\"type\":\"fields\",\"fields\":[\"name\"]},{\"type\":\"fields\",\"fields\":[\"street\"]},{\"type\":\"fields\",\"fields\":[\"zip\",\"city\"]}]}}}";
	/**
	 * Saved address the prefill route returns; it holds only a shipping address, so the billing
	 * address and card are absent unless placeOrder extends it.
	 */
	static final String PREFILL = "{\"shipping\":{\"address\":{\"name\":\"Ann Lee\",\"street\":\"1 Main St\",\"zip\":\"94103\",\"city\":\"San Francisco\"}}}";

	/**
	 * Fake server for the current test: created in serve before each test and closed in stop after
	 * it; tests add or override routes on it and read its recorded requests.
	 */
	ShopServer shop;

	/**
	 * Opens the summary directly for cart 42 instead of going through the cart screen, then waits
	 * until its form has loaded; callers must have registered their routes first.
	 */
	OrderSummaryActivity openSummary() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderSummaryActivity.class).putExtra("ARG_SHOPPING_CART_ID", 42L);
		OrderSummaryActivity summary = Robolectric.buildActivity(OrderSummaryActivity.class, intent).setup().get();
		ShopServer.idleUntil(() -> summary.formLoaded);
		return summary;
	}

	@Before
	public void serve() throws Exception {
		String cart = ShoppingCartActivityTest.CART;
		// The single-cart route answers with the cart object, and the list route with the same
		// cart wrapped in a JSON array; on returns the server, so the routes chain.
		shop = new ShopServer().on("GET /users/me/address_prefill", PREFILL).on("GET /address_formats/", FORMAT).on("GET /carts/", cart).on("GET /carts", "[" + cart + "]");
		// Seeds the local cart store with cart 42, parsed by the app's own Gson, so screens
		// started with that id can find it without a fetch.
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
		// The cart screen adds its fragment after loading, so the lookup below would find nothing
		// until this wait ends.
		ShopServer.idleUntil(() -> screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container) != null);
		Fragment fragment = screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		fragment.getView().findViewById(R.id.checkout).performClick();

		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(OrderSummaryActivity.class.getName(), next.getComponent().getClassName());
		OrderSummaryActivity summary = Robolectric.buildActivity(OrderSummaryActivity.class, next).setup().get();
		// Waits until the summary has made at least two requests, so its merchant, total and
		// payment methods are filled before they are checked.
		ShopServer.idleUntil(() -> shop.requests.size() >= 2);

		assertEquals("Bottle Shop", ((TextView) summary.findViewById(R.id.content_merchant_section).findViewById(R.id.merchant_name)).getText().toString());
		assertTrue(summary.totalPriceView.getText().toString(), summary.totalPriceView.getText().toString().contains("50"));
		// A valid cart is paid by card or PayPal.
		assertEquals(2, summary.paymentAdapter.getItemCount());
	}

	@Test
	public void aPickedShippingOptionGoesToTheServer() throws Exception {
		// Inserting right after the valid flag places both fields inside the cart object; the
		// first service is the one already chosen and the second is the one the test picks.
		String carriers = ShoppingCartActivityTest.CART.replace("\"valid\":true,", "\"valid\":true,\"carrier_service_system_id\":\"ups\","
				+ "\"carrier_service_details\":[{\"carrier_service_system_id\":\"ups\",\"carrier_display_name\":\"UPS Ground\",\"service_type\":\"delivery\"},"
				+ "{\"carrier_service_system_id\":\"fedex\",\"carrier_display_name\":\"FedEx Express\",\"service_type\":\"delivery\"}],");
		// The local cart must match the served cart, or the summary would show options from the
		// plain cart.
		CartManager.setCarts(new ArrayList<>(Arrays.asList(ApiClient.gson.fromJson(carriers, CartBackend.class))));
		shop.on("GET /carts/", carriers).on("PUT /carts/42", carriers);
		OrderSummaryActivity summary = openSummary();
		RecyclerView options = summary.findViewById(R.id.shipping_options_recyclerview);
		// A RecyclerView creates its rows only when measured and laid out, so without these two
		// calls the loop below would see no children.
		options.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
		options.layout(0, 0, 1080, options.getMeasuredHeight());
		View fedex = null;
		for (int i = 0; i < options.getChildCount(); i++) {
			TextView name = options.getChildAt(i).findViewById(R.id.shipping_option_carrier_name);
			if (name != null && name.getText().toString().contains("FedEx")) {
				fedex = options.getChildAt(i);
			}
		}
		fedex.performClick();
		// Waits for both the PUT and the end of loading, so the request is recorded before it is
		// searched.
		ShopServer.idleUntil(() -> shop.requests.stream().anyMatch(r -> r.startsWith("PUT /carts/42")) && !summary.isLoading);

		String put = shop.requests.stream().filter(r -> r.startsWith("PUT /carts/42")).findFirst().get();
		assertTrue(put, put.contains("fedex"));
	}

	@Test
	@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-mdpi")
	public void moreShippingOptionsOpenTheirListWhereAPickGoesToTheServer() throws Exception {
		StringBuilder services = new StringBuilder();
		// Builds a comma-separated list of four delivery services; the separator is left off only
		// before the first entry.
		for (String carrier : new String[] {"ups", "fedex", "dhl", "usps"}) {
			services.append(services.length() == 0 ? "" : ",").append("{\"carrier_service_system_id\":\"").append(carrier)
					.append("\",\"carrier_display_name\":\"").append(carrier.toUpperCase()).append(" Ground\",\"service_type\":\"delivery\"}");
		}
		// The first service is preselected, and the other three are alternatives.
		String carriers = ShoppingCartActivityTest.CART.replace("\"valid\":true,", "\"valid\":true,\"carrier_service_system_id\":\"ups\",\"carrier_service_details\":[" + services + "],");
		CartManager.setCarts(new ArrayList<>(Arrays.asList(ApiClient.gson.fromJson(carriers, CartBackend.class))));
		shop.on("GET /carts/", carriers).on("PUT /carts/42", carriers);
		OrderSummaryActivity summary = openSummary();
		RecyclerView options = summary.findViewById(R.id.shipping_options_recyclerview);
		options.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
		options.layout(0, 0, 1080, options.getMeasuredHeight());
		TextView more = summary.findViewById(R.id.additional_shipping_options_available);
		// With the four services built above, the label counts one option beyond those the summary
		// lists inline.
		assertEquals("1 more shipping option", more.getText().toString());
		more.performClick();

		// The full list is opened for a result; the RESULT_OK it sets after a pick is what the
		// wait below relies on.
		Intent next = shadowOf(summary).getNextStartedActivityForResult().intent;
		com.soltator.checkout.ShippingOptionsActivity all = Robolectric.buildActivity(com.soltator.checkout.ShippingOptionsActivity.class, next).setup().get();
		RecyclerView list = all.findViewById(R.id.shipping_options_recycler_view);
		// On a phone, the options lie on screen, and no progress shows while nothing is sent.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
		assertEquals(4, list.getChildCount());
		for (int i = 0; i < list.getChildCount(); i++) {
			SignedIn.wholeOnScreen("option " + i, list.getChildAt(i));
		}
		assertFalse("a progress shows while nothing is sent", all.findViewById(R.id.progressBarContainer).isShown());
		// Above them the bar.
		SignedIn.assertWithinWindow(all.findViewById(androidx.appcompat.R.id.action_bar));
		// Lays the list out again at a fixed width so each row is bound and its name can be read.
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
		list.layout(0, 0, 1080, list.getMeasuredHeight());
		assertEquals(4, list.getChildCount());
		View usps = null;
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView name = list.getChildAt(i).findViewById(R.id.shipping_option_carrier_name);
			if (name.getText().toString().contains("USPS")) {
				usps = list.getChildAt(i);
			}
		}
		usps.performClick();
		// The list reports RESULT_OK once the pick has been sent, so by then the PUT is in the
		// recorded requests.
		ShopServer.idleUntil(() -> shadowOf(all).getResultCode() == android.app.Activity.RESULT_OK);

		String put = shop.requests.stream().filter(r -> r.startsWith("PUT /carts/42")).findFirst().get();
		assertTrue(put, put.contains("usps"));
	}

	@Test
	public void plusIsOfferedInTheSummaryAndPickingItPutsItsPlanOnTheCart() throws Exception {
		// The Plus flag on, as the remote flags would give it; the user has no subscription yet.
		RuntimeEnvironment.getApplication().getSharedPreferences("wine_list", 0).edit().putString("tweaks override", "{\"soltator_plus\":\"on\"}").commit();
		// An empty subscription list means the user has no Plus yet; the plan's total, not its
		// subtotal, is the price the toggle shows, and its id 31 is what the PUT must carry.
		shop.on("GET /users/me/plus_subscriptions", "[]").on("GET /plus_subscription_plans", "[{\"plan_id\":31,\"currency_code\":\"USD\","
				+ "\"subtotal_amount\":9.99,\"total_amount\":4.99,\"name\":\"Plus\"}]").on("PUT /carts/42", ShoppingCartActivityTest.CART);
		OrderSummaryActivity summary = openSummary();
		// The plan arrives after the form loads, so the toggle is read only once the plan is set.
		ShopServer.idleUntil(() -> summary.plusPlan != null);
		RecyclerView items = summary.findViewById(R.id.shipping_options_recyclerview);
		items.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
		items.layout(0, 0, 1080, items.getMeasuredHeight());
		androidx.appcompat.widget.SwitchCompat plus = items.findViewById(R.id.plus_toggle);
		assertEquals("Add Plus for $4.99", plus.getText().toString());

		// The switch is marked pressed, as a touch would leave it, before it is checked.
		plus.setPressed(true);
		plus.setChecked(true);
		ShopServer.idleUntil(() -> shop.requests.stream().anyMatch(r -> r.startsWith("PUT /carts/42")) && !summary.isLoading);
		assertTrue(summary.plusEnabled);
		String put = shop.requests.stream().filter(r -> r.startsWith("PUT /carts/42")).findFirst().get();
		assertTrue(put, put.contains("31"));
	}

	@Test
	public void theSavedAddressShowsAndTheAddressStepGoesOnToBilling() throws Exception {
		Intent billing = billingStep();
		assertEquals(BillingAddressActivity.class.getName(), billing.getComponent().getClassName());
		// The cart id given to the summary is carried unchanged into the billing step.
		assertEquals(42L, billing.getLongExtra("ARG_SHOPPING_CART_ID", 0));
	}

	@Test
	public void aCardStripeTakesNoPaymentForKeepsTheBillingStepOpen() throws Exception {
		BillingAddressActivity billing = Robolectric.buildActivity(BillingAddressActivity.class, billingStep()).setup().get();
		// The billing step shows its loading view until its own loading ends, and card entry
		// starts after that.
		ShopServer.idleUntil(() -> billing.binding.loadingContainer.getVisibility() == View.GONE);
		billing.binding.cardNumberLayout.getCardNumberEditText().setText("4242424242424242");
		billing.binding.expiryLayout.setExpiryDate(12, 2031);
		billing.binding.cvcLayout.getCvcEditText().setText("123");
		billing.binding.continueView.performClick();
		// Loading shows at once on continue, before the card source attempt returns.
		assertEquals(View.VISIBLE, billing.binding.loadingContainer.getVisibility());
		// Stripe makes no card source here: the failure is logged, the loading ends and the step stays open.
		ShopServer.idleUntil(() -> billing.binding.loadingContainer.getVisibility() == View.GONE);
		assertFalse(billing.isFinishing());
		// The saved last four digits come from the end of the sixteen-digit number typed above.
		assertEquals("4242", billing.addressIntentData.customer.last4);
		// The first log entry under the activity's tag is the one written when preparing the card
		// provider fails.
		assertEquals("onError while prepare CreditCardPaymentProvider", ShadowLog.getLogsForTag("BillingAddressActivity").get(0).msg);
	}

	/**
	 * Walks from the summary through the delivery address step and returns the intent that step
	 * starts for billing.
	 */
	Intent billingStep() throws Exception {
		OrderSummaryActivity summary = openSummary();
		// The prefilled address is shown in three lines following the FORMAT display groups: name,
		// street, then zip and city joined by a comma.
		assertEquals("Ann Lee\n1 Main St\n94103, San Francisco", summary.paymentAddressSection.deliveryAddressField.getText().toString());
		summary.paymentAddressSection.deliveryAddressField.performClick();
		Intent next = shadowOf(summary).getNextStartedActivity();
		assertEquals(DeliveryAddressActivity.class.getName(), next.getComponent().getClassName());
		DeliveryAddressActivity address = Robolectric.buildActivity(DeliveryAddressActivity.class, next).setup().get();
		// The form and its format are built after the address data arrives, so values are read
		// only once both exist.
		ShopServer.idleUntil(() -> address.addressForm != null && address.addressForm.addressFormat != null);
		assertEquals("Ann Lee", address.addressForm.collectFormValues().get("name"));
		address.findViewById(R.id.continue_view).performClick();
		// peek leaves the intent queued, so the get on the return line can still take it.
		ShopServer.idleUntil(() -> shadowOf(address).peekNextStartedActivity() != null);
		// The unchanged address goes on to the billing step with the cart and the form.
		return shadowOf(address).getNextStartedActivity();
	}

	/**
	 * Registers the cart reply for the voucher PUT before opening the summary, then enters a fixed
	 * code and waits for the PUT to finish.
	 */
	OrderSummaryActivity applyVoucher(String reply) throws Exception {
		shop.on("PUT /carts/42", reply);
		OrderSummaryActivity summary = openSummary();
		// The code field appears only after this button is tapped.
		summary.findViewById(R.id.add_promo_code).performClick();
		((EditText) summary.findViewById(R.id.promo_code)).setText("WINE10");
		summary.findViewById(R.id.apply_promo_code).performClick();
		ShopServer.idleUntil(() -> shop.requests.stream().anyMatch(r -> r.startsWith("PUT /carts/42")) && !summary.isLoading);
		return summary;
	}

	@Test
	public void anAcceptedVoucherShowsItsDiscount() throws Exception {
		// The reply lowers the total from 50 to 45 and adds a discount of 5 under the same code,
		// so both the stored cart and the shown total can be checked.
		String accepted = ShoppingCartActivityTest.CART.replace("\"total_amount\":50", "\"total_amount\":45")
				.replace("\"valid\":true,", "\"valid\":true,\"coupon_discount\":{\"code\":\"WINE10\",\"message\":\"10% off\",\"subtotal_amount\":5},");
		OrderSummaryActivity summary = applyVoucher(accepted);

		assertTrue(shop.requests.toString(), shop.requests.stream().anyMatch(r -> r.startsWith("PUT /carts/42") && r.contains("WINE10")));
		// The discounted cart is kept and its total shown, with the button that removes the code.
		assertEquals("WINE10", CartManager.findCartById(42).coupon_discount.code);
		assertTrue(summary.totalPriceView.getText().toString(), summary.totalPriceView.getText().toString().contains("45"));
		assertEquals(View.VISIBLE, summary.findViewById(R.id.remove_coupon_code).getVisibility());
	}

	@Test
	public void aRefusedVoucherShowsTheServersMessage() throws Exception {
		// A discount with an empty code and only a message stands for a code the server refused.
		String refused = ShoppingCartActivityTest.CART.replace("\"valid\":true,", "\"valid\":true,\"coupon_discount\":{\"code\":\"\",\"message\":\"This code has expired\"},");
		applyVoucher(refused);

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("This code has expired", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
	}

	/** The review with a saved card: the card row is picked and the order placed. */
	OrderSummaryActivity placeOrder() throws Exception {
		// Replacing the three closing braces that end PREFILL closes its shipping object and
		// appends a billing address with a saved card, so the order can be placed without entering
		// one.
		shop.on("GET /users/me/address_prefill", PREFILL.replace("}}}", "}},\"billing\":{\"address\":{\"name\":\"Ann Lee\",\"street\":\"1 Main St\","
				+ "\"zip\":\"94103\",\"city\":\"San Francisco\"},\"customer\":{\"brand\":\"Visa\",\"exp_month\":12,\"exp_year\":2031,\"last4\":\"4242\"}}}"))
				.on("PUT /carts/42", ShoppingCartActivityTest.CART);
		OrderSummaryActivity summary = openSummary();
		RecyclerView methods = summary.findViewById(R.id.payment_methods);
		methods.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
		methods.layout(0, 0, 1080, methods.getMeasuredHeight());
		// The first payment row is the saved card; picking it enables continue once loading ends.
		methods.getChildAt(0).performClick();
		ShopServer.idleUntil(() -> summary.continueButton.isEnabled() && !summary.isLoading);
		summary.continueButton.performClick();
		// Returns as soon as the checkout POST is recorded and loading has ended; each caller
		// registers the reply that decides what follows.
		ShopServer.idleUntil(() -> shop.requests.stream().anyMatch(r -> r.startsWith("POST /carts/42/checkout")) && !summary.isLoading);
		return summary;
	}

	@Test
	public void aPlacedOrderOpensItsConfirmation() throws Exception {
		// The reply's order id is what the confirmation must show.
		shop.on("POST /carts/42/checkout", "{\"id\":\"PO-77\",\"status\":\"Placed\",\"currency_code\":\"USD\",\"items_total_sum\":50,"
				+ "\"created_at\":\"2026-12-15T10:00:00Z\",\"shipping\":{\"email\":\"ann@example.com\"}}");
		OrderSummaryActivity summary = placeOrder();

		Intent next = shadowOf(summary).getNextStartedActivity();
		// The checkout body must carry the prefilled address data.
		assertTrue(shop.requests.toString(), shop.requests.stream().anyMatch(r -> r.startsWith("POST /carts/42/checkout") && r.contains("Ann Lee")));
		assertEquals(OrderConfirmationActivity.class.getName(), next.getComponent().getClassName());

		// The confirmation tells the order number, the merchant and where it goes.
		OrderConfirmationActivity confirmation = Robolectric.buildActivity(OrderConfirmationActivity.class, next).setup().get();
		assertFalse(confirmation.isFinishing());
		assertTrue(confirmation.binding.orderNumber.getText().toString().contains("PO-77"));
		assertEquals("Bottle Shop", ((TextView) confirmation.findViewById(R.id.content_merchant_section).findViewById(R.id.merchant_name)).getText().toString());
		assertTrue(confirmation.deliveryController.deliveryAddressField.getText().toString(),
				confirmation.deliveryController.deliveryAddressField.getText().toString().contains("1 Main St"));
	}

	@Test
	public void aDeclinedPaymentShowsTheServersMessage() throws Exception {
		// The 402 status marks the checkout as failed; the message inside the error object is what
		// the summary should show.
		shop.on("POST /carts/42/checkout", 402, "{\"error\":{\"message\":\"Your card was declined\"}}");
		OrderSummaryActivity summary = placeOrder();

		// The snackbar's text view uses the Material library's own id, so it is looked up from the
		// summary's view tree.
		TextView snackbar = summary.findViewById(com.google.android.material.R.id.snackbar_text);
		assertEquals("Your card was declined", snackbar.getText().toString());
	}
}
