/*
 * Covers how the order-summary waiting screen moves on during checkout. CartFetchCallback is fed a
 * carts reply by hand. A valid cart with the awaited id is saved to the local database and opens
 * the order summary. A reply without that cart sends the user to the main screen's carts tab and
 * finishes the waiting screen. A cached address format is answered on the main thread. A local
 * ShopServer that fails the carts request shows the screen still leaves.
 */
package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.soltator.checkout.activities.OrderSummaryIntermediateActivity;
import com.soltator.jsonModels.address.AddressFormat;
import com.soltator.restmanager.vivinomodels.CartBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.math.BigDecimal;
import java.util.ArrayList;

import callbacks.ResultCallback;
import com.soltator.start.ManifestAppRunner;
import retrofit2.Response;
import soltator.database.DatabaseHelper;

/** Checkout's start from the waiting screen: the carts reply, and the address format look-up. */
@RunWith(ManifestAppRunner.class)
public class CartCheckoutStartTest {
	/**
	 * The two CartManager collections are static and outlive a test; clearing them keeps one
	 * test's carts or formats from changing another's result.
	 */
	@After
	public void clear() {
		CartManager.carts.clear();
		CartManager.cartsByKey.clear();
	}

	@Test
	public void aValidCartInTheCartsReplyOpensTheOrderSummary() {
		CartBackend cart = new CartBackend();
		cart.id = 31;
		cart.valid = true;
		cart.shipping_amount = cart.tax_amount = cart.subtotal_amount = cart.total_amount = BigDecimal.TEN;
		ArrayList<CartBackend> reply = new ArrayList<>();
		reply.add(cart);
		// The activity is built without running its lifecycle; only its record of started Intents
		// is used.
		OrderSummaryIntermediateActivity waiting = Robolectric.buildActivity(OrderSummaryIntermediateActivity.class).get();

		// The reply to CartManager.fetchCarts, as the waiting screen asks for it.
		new CartFetchCallback(new ResultCallback(31, waiting)).onResponse(null, Response.success(reply));

		// Handling the reply also writes the one valid cart into the database.
		assertEquals(1, DatabaseHelper.getDaoSession().getCartDao().loadAll().size());
		Intent next = shadowOf(waiting).getNextStartedActivity();
		assertEquals("com.soltator.checkout.activities.OrderSummaryActivity", next.getComponent().getClassName());
		// The id given to ResultCallback (31) is passed on to the order summary.
		assertEquals(31L, next.getLongExtra("ARG_SHOPPING_CART_ID", 0));
	}

	@Test
	public void aCartTheReplyNoLongerHoldsSendsTheUserBackToTheCartsTab() {
		OrderSummaryIntermediateActivity waiting = Robolectric.buildActivity(OrderSummaryIntermediateActivity.class).get();

		// The empty reply holds no cart 32, the id being waited for.
		new CartFetchCallback(new ResultCallback(32, waiting)).onResponse(null, Response.success(new ArrayList<CartBackend>()));

		Intent next = shadowOf(waiting).getNextStartedActivity();
		assertEquals("com.soltator.activities.MainActivity", next.getComponent().getClassName());
		// Tab 1 is the carts tab on the main screen.
		assertEquals(1, next.getIntExtra("show_tab", 0));
		assertEquals(true, waiting.isFinishing());
	}

	@Test
	public void aKnownCountrysAddressFormatIsAnsweredWithoutTheServer() throws InterruptedException {
		AddressFormat format = new AddressFormat();
		CartManager.cartsByKey.put("se", format);
		OrderSummaryIntermediateActivity activity = Robolectric.buildActivity(OrderSummaryIntermediateActivity.class).get();
		AddressFormat[] heard = new AddressFormat[1];

		CartManager.lookupAddress(activity, new CartManager.AddressCallback() {
			@Override public void onAddressFormat(AddressFormat addressFormat) { heard[0] = addressFormat; }
			@Override public void onError(String message) { }
		}, "se");
		// The look-up runs on its own thread and answers on the screen's UI thread.
		ShopServer.idleUntil(() -> shadowOf(Looper.getMainLooper()).idle(), () -> heard[0] != null);

		// assertSame requires the very object placed in the cache, not an equal one.
		assertSame(format, heard[0]);
	}

	@Test
	public void anErrorReplyToTheCartsStillLeavesTheWaitingScreen() throws Exception {
		// The local server answers GET /carts with status 500 and body {}; try-with-resources
		// closes it when the test ends.
		try (ShopServer shop = new ShopServer().on("GET /carts", 500, "{}")) {
			Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), OrderSummaryIntermediateActivity.class)
					.putExtra("ARG_SHOPPING_CART_ID", 33L);
			// Unlike the other tests, setup() runs the screen's lifecycle, and nothing else in
			// this test can start the carts request.
			OrderSummaryIntermediateActivity waiting = Robolectric.buildActivity(OrderSummaryIntermediateActivity.class, intent).setup().get();

			// The server fails the carts request; the screen must not keep waiting for ever.
			ShopServer.idleUntil(() -> shadowOf(waiting).peekNextStartedActivity() != null);

			Intent next = shadowOf(waiting).getNextStartedActivity();
			assertEquals("com.soltator.activities.MainActivity", next.getComponent().getClassName());
			// The screen finishes itself after starting the main screen, even on the error reply.
			assertEquals(true, waiting.isFinishing());
		}
	}
}
