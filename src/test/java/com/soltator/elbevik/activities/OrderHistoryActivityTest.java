/*
 * Covers the order history list, an order's details and the actions offered from a row. Each test
 * stubs user 1234567's purchase_orders, and the order's shipments and details where needed, with
 * ShopServer, and closes the stub when the try block ends. Most tests open the screen through
 * firstRow, which stores the activity controller in history and the list's adapter in adapter for
 * later steps. Variants of ORDER are made by string replacement, and the cart a rebuy posts is
 * answered with ShoppingCartActivityTest.CART.
 */
package com.soltator.elbevik.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.elbevik.OrderHistoryOverviewFragment;
import com.soltator.start.ManifestAppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.orders.OrderHistoryAdapter;
import com.soltator.activities.MainActivity;
import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.start.SignedIn;
import soltator.database.DatabaseHelper;
import com.soltator.jsonModels.Status;
import app.ui2.ShopServer;
import soltator.web.app.R;

/** Order history lists the signed-in user's orders the server returns, with merchant and order number; an order's details offer to track it or to buy it again. */
@RunWith(ManifestAppRunner.class)
public class OrderHistoryActivityTest {
	/**
	 * Order PO-77 from merchant 7, "Bottle Shop": one item of vintage 101, 2 units at 25, for a
	 * total of 50. Other tests derive variants by replacing the exact text
	 * "\"status\":\"Shipped\"", so that text must stay as written.
	 */
	static final String ORDER = "{\"id\":\"PO-77\",\"status\":\"Shipped\",\"order_type\":\"regular\",\"currency_code\":\"USD\","
			+ "\"items_total_sum\":50,\"items_units_sum\":2,\"merchant\":{\"id\":7,\"name\":\"Bottle Shop\",\"status\":3},"
			+ "\"shipping\":{\"address\":{\"name\":\"Ann\",\"street\":\"1 Main St\"}},\"billing\":{\"address\":{\"name\":\"Ann\",\"street\":\"1 Main St\"}},"
			+ "\"items\":[{\"unit_count\":2,\"total_amount\":50,\"unit_price\":25,"
			+ "\"vintage\":{\"id\":101,\"name\":\"Barolo 2015\",\"year\":\"2015\",\"wine\":{\"id\":11,\"name\":\"Barolo\"}}}]}";

	/**
	 * Set by firstRow and read afterwards by the test that called it.
	 */
	OrderHistoryAdapter adapter;
	ActivityController<OrderHistoryActivity> history;

	/** Opens the order history and builds and binds its first row, as the list does. */
	OrderHistoryAdapter.OrderHistoryViewHolder firstRow(ShopServer shop) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderHistoryActivity.class);
		// setup() creates, starts and resumes the activity, but it is not made visible here; a
		// test that needs shown views calls history.visible().
		history = Robolectric.buildActivity(OrderHistoryActivity.class, intent).setup();
		OrderHistoryActivity screen = history.get();
		// Waits until the overview fragment is attached and has inflated its view, since its
		// recyclerView is read next.
		ShopServer.idleUntil(() -> screen.overviewFragment != null && screen.overviewFragment.getView() != null);
		RecyclerView list = ((OrderHistoryOverviewFragment) screen.overviewFragment).recyclerView;
		adapter = (OrderHistoryAdapter) list.getAdapter();
		// The holder is created and bound by hand for position 0, without running a layout; the
		// cast assumes view type 0 gives an order row.
		OrderHistoryAdapter.OrderHistoryViewHolder row = (OrderHistoryAdapter.OrderHistoryViewHolder) adapter.onCreateViewHolder(list, 0);
		adapter.onBindViewHolder(row, 0);
		return row;
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-mdpi")
	public void aShippedOrdersDetailsOfferToTrackIt() throws Exception {
		// A shipment with a tracking URL and number, and the order's own details, are what the
		// details screen loads.
		try (ShopServer shop = new ShopServer().on("GET /users/1234567/purchase_orders", "[" + ORDER + "]")
				.on("GET /purchase_orders/PO-77/shipments", "{\"shipments\":[{\"tracking_url\":\"https://track.example/1\",\"tracking_number\":\"1Z\"}]}")
				.on("GET /purchase_orders/PO-77", ORDER)) {
			// The returned row is not needed; the call opens the screen and binds the first order.
			firstRow(shop);
			// On a phone, a finger on the listed order's "See order details" opens them.
			history.visible();
			// A one-slot array carries the found view out of the lambda, whose captured locals
			// must be effectively final.
			View[] open = new View[1];
			ShopServer.idleUntil(() -> (open[0] = SignedIn.findShownText(history.get().getWindow().getDecorView(), "See order details")) != null);
			SignedIn.tap(open[0]);
			// The application shadow records the start, whichever context issued it.
			Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(OrderHistoryDetailsActivity.class.getName(), started.getComponent().getClassName());
			OrderHistoryDetailsActivity details = Robolectric.buildActivity(OrderHistoryDetailsActivity.class, started).setup().visible().get();
			TextView action = details.findViewById(R.id.action_button);
			// The details screen loads the order and its shipments before the button can read
			// "Track order", so the test waits for that text.
			ShopServer.idleUntil(() -> "Track order".contentEquals(action.getText()));

			assertEquals("Order shipped", ((TextView) details.findViewById(R.id.order_status_text_view)).getText().toString());
			assertEquals("Track order", action.getText().toString());
			assertEquals(View.VISIBLE, details.findViewById(R.id.order_history_details_container).getVisibility());
			// SignedIn checks the toolbar title and that up navigation goes back.
			SignedIn.barShowsTitleAndUpGoesBack(details, "Order #PO-77");
		}
	}

	@Test
	public void aDeliveredOrderIsBoughtAgainIntoTheCart() throws Exception {
		// Checkout prices give price 9 at 25 from merchant 7 for vintage 101, the subtotal for 2
		// bottles is 50, and the cart post answers with cart 42.
		try (ShopServer shop = new ShopServer().on("GET /users/1234567/purchase_orders", "[" + ORDER + "]")
				.on("GET /purchase_orders/PO-77/shipments", "{\"shipments\":[{\"tracking_url\":\"https://track.example/1\",\"delivered_at\":\"2026-12-01T10:00:00Z\"}]}")
				.on("GET /purchase_orders/PO-77", ORDER)
				.on("GET /vintages/101/checkout_prices", "{\"merchants_with_prices\":[{\"merchant\":{\"id\":7,\"name\":\"Bottle Shop\",\"status\":3},"
						+ "\"prices\":[{\"id\":9,\"vintage_id\":101,\"amount\":25,\"currency\":\"USD\"}]}]}")
				.on("GET /checkout_prices/9/subtotal", "{\"requested_price_id\":9,\"bottle_count\":2,\"price_per_bottle\":25.0,\"currency\":\"USD\",\"subtotal_amount\":50.0}")
				.on("POST /carts", ShoppingCartActivityTest.CART)) {
			firstRow(shop).detailsContainer.performClick();
			Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			// The order history goes to the background under its details.
			history.pause().stop();
			OrderHistoryDetailsActivity details = Robolectric.buildActivity(OrderHistoryDetailsActivity.class, started).setup().get();
			// A delivered order's shipments are all in: its details offer "Buy again" on the VC button.
			TextView action = details.findViewById(R.id.vc_button);
			// The shipment has a delivered_at, and the test waits until vc_button reads "Buy
			// again".
			ShopServer.idleUntil(() -> "Buy again".contentEquals(action.getText()));
			action.performClick();
			ShopServer.idleUntil(() -> shadowOf(details).peekNextStartedActivity() != null);

			// "none" keeps the failure message readable when no cart was posted.
			String post = shop.requests.stream().filter(r -> r.startsWith("POST /carts")).findFirst().orElse("none");
			// Price 9 comes from the checkout prices stub and 2 bottles from the order item's
			// unit_count.
			assertTrue(post, post.contains("\"price_id\":9") && post.contains("\"bottle_count\":2"));
			Intent cart = shadowOf(details).getNextStartedActivity();
			assertEquals(ShoppingCartActivity.class.getName(), cart.getComponent().getClassName());
			// 42 is the id of ShoppingCartActivityTest.CART, the body of the stubbed cart post.
			assertEquals(42L, cart.getLongExtra("ARG_SHOPPING_CART_ID", 0));
		}
	}

	@Test
	public void aCancelledOrdersRowShowsItCancelled() throws Exception {
		// A New order carrying a cancellation token "tok-1" under "Cancelled".
		String order = ORDER.replace("\"status\":\"Shipped\"", "\"status\":\"New\",\"tokens\":{\"Cancelled\":\"tok-1\"}");
		try (ShopServer shop = new ShopServer().on("GET /users/1234567/purchase_orders", "[" + order + "]")
				.on("GET /purchase_orders/PO-77/shipments", "{\"shipments\":[]}").on("GET /purchase_orders/PO-77", order)
				.on("PUT /purchase_orders/PO-77", ORDER.replace("\"status\":\"Shipped\"", "\"status\":\"Cancelled\""))) {
			OrderHistoryAdapter.OrderHistoryViewHolder row = firstRow(shop);
			row.itemView.findViewById(R.id.action_button).performClick();
			// The action opens a confirmation dialog; its positive button confirms the
			// cancellation.
			ShopServer.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			// Waits for the adapter's first order, not the row's text, to become Cancelled.
			ShopServer.idleUntil(() -> adapter.orders.get(0).status == Status.Cancelled);

			// The token is sent as the cancellation_token query parameter of the PUT.
			assertTrue(shop.requests.toString(), shop.requests.stream().anyMatch(r -> r.startsWith("PUT /purchase_orders/PO-77?cancellation_token=tok-1")));
			// The list holds the server's cancelled order, so its row reads cancelled.
			adapter.onBindViewHolder(row, 0);
			assertEquals("Order cancelled", ((TextView) row.itemView.findViewById(R.id.order_status_text_view)).getText().toString());
		}
	}

	@Test
	public void aShippedOrdersRowOffersTrackingOnceItsShipmentsArrive() throws Exception {
		// The map is static and outlives a single test; clearing it makes the first drawing start
		// with no known shipments for PO-77.
		app.campaign.OrderHistoryHelper.shipmentsByOrderId.clear();
		try (ShopServer shop = new ShopServer().on("GET /users/1234567/purchase_orders", "[" + ORDER + "]")
				.on("GET /purchase_orders/PO-77/shipments", "{\"shipments\":[]}")) {
			OrderHistoryActivity screen = Robolectric.buildActivity(OrderHistoryActivity.class, new Intent(RuntimeEnvironment.getApplication(), OrderHistoryActivity.class)).setup().get();
			ShopServer.idleUntil(() -> screen.overviewFragment != null && screen.overviewFragment.getView() != null);
			RecyclerView list = ((OrderHistoryOverviewFragment) screen.overviewFragment).recyclerView;
			// An exact 1080×4000 measure and a layout make the RecyclerView create its children;
			// without them getChildAt(0) has nothing to return.
			list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
			list.layout(0, 0, 1080, 4000);
			TextView action = list.getChildAt(0).findViewById(R.id.action_button);
			// Before the shipments arrive, the action is hidden or shows some other text.
			assertTrue(action.getText().toString(), action.getVisibility() == View.GONE || !"Track order".contentEquals(action.getText()));

			// The order's shipments come in after its row was drawn, as the network may answer.
			com.soltator.jsonModels.Shipments shipments = network2.ApiClient.gson.fromJson(
					"{\"shipments\":[{\"tracking_url\":\"https://track.example/1\",\"tracking_number\":\"1Z\"}]}", com.soltator.jsonModels.Shipments.class);
			// The callback is fed the adapter's own order and a successful response directly; no
			// real call object exists, so null is passed.
			new app.campaign.ShipmentsCallback(((OrderHistoryAdapter) list.getAdapter()).orders.get(0)).onResponse(null, retrofit2.Response.success(shipments));
			ShopServer.idleUntil(() -> {
				// Laying out again on each poll lets the list redraw the row it changed.
				list.layout(0, 0, 1080, 4000);
				return "Track order".contentEquals(((TextView) list.getChildAt(0).findViewById(R.id.action_button)).getText());
			});
			TextView redrawn = list.getChildAt(0).findViewById(R.id.action_button);
			assertEquals("Track order", redrawn.getText().toString());
			assertEquals(View.VISIBLE, redrawn.getVisibility());
		}
	}

	@Test
	public void listsTheUsersOrders() throws Exception {
		try (ShopServer shop = new ShopServer().on("GET /users/1234567/purchase_orders", "[" + ORDER + "]")) {
			// From the profile tab's "My orders", shown once the user has ordered.
			MainActivity main = SignedIn.start();
			User user = DatabaseHelper.getUserDao().load(1234567L);
			// One purchase order, saved to the stored user, is what makes the profile show "My
			// orders".
			user.setPurchase_order_count(1);
			user.update();
			View profile = SignedIn.tab(main, 4).getView();
			View[] orders = new View[1];
			ShopServer.idleUntil(() -> {
				// Each poll advances the main looper by 500 ms and then lays the profile out, so
				// isShown reflects the current layout.
				shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
				profile.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
				profile.layout(0, 0, 1080, 4000);
				return (orders[0] = profile.findViewById(R.id.orders_container)) != null && orders[0].isShown();
			});
			orders[0].performClick();
			OrderHistoryActivity screen = SignedIn.next(main, OrderHistoryActivity.class);
			ShopServer.idleUntil(() -> screen.overviewFragment != null && screen.overviewFragment.getView() != null);

			assertTrue(String.valueOf(screen.overviewFragment), screen.overviewFragment instanceof OrderHistoryOverviewFragment);
			RecyclerView list = ((OrderHistoryOverviewFragment) screen.overviewFragment).recyclerView;
			// One order, the stub's only one.
			assertEquals(1, list.getAdapter().getItemCount());
			// The list's first row, as the list builds and binds it.
			OrderHistoryAdapter adapter = (OrderHistoryAdapter) list.getAdapter();
			OrderHistoryAdapter.OrderHistoryViewHolder row = (OrderHistoryAdapter.OrderHistoryViewHolder) adapter.onCreateViewHolder(list, 0);
			adapter.onBindViewHolder(row, 0);
			assertEquals("Bottle Shop", row.merchantName.getText().toString());
			assertTrue(row.orderNumber.getText().toString(), row.orderNumber.getText().toString().contains("PO-77"));
		}
	}
}
