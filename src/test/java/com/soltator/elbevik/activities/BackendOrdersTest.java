/*
 * Drives the app from sign-in to the user's order history against a Backend opened per test,
 * checks the first order's row and its details screen, and cancels the second order once from the
 * list and once from its details. Each test opens the Backend with try-with-resources, calls
 * AppStart.signIn and SignedIn.start in that order, then hands the main activity to myOrders.
 * myOrders uses layOut and row to poll the profile tab until a "My orders" row with a count of "2"
 * is shown, clicks it, and returns only once the overview list has at least two laid-out rows.
 * Every test clears ApiClient's auth in finally, so a failed assertion does not leave the static
 * auth set for later tests.
 */
package com.soltator.elbevik.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.activities.MainActivity;
import com.soltator.elbevik.OrderHistoryOverviewFragment;
import com.soltator.start.AppStart;
import com.soltator.start.ManifestAppRunner;
import com.soltator.start.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import app.orders.OrderHistoryAdapter;
import app.ui2.ShopServer;
import backend.Backend;
import network2.ApiClient;
import soltator.web.app.R;

/** The shop's jobs on the user's orders against the backend on this machine (stubs/backend), from the app's start. */
@RunWith(ManifestAppRunner.class)
public class BackendOrdersTest {
	/**
	 * Gives the view an exact 1080-pixel width and the given exact height, then places it at the
	 * origin, so children are created and positioned without a real frame being drawn.
	 */
	static void layOut(View view, int height) {
		view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 1080, height);
	}

	/** The shown row labelled label under view beside whose info view (by id) reading info, or null. */
	static View row(View view, String label, int infoId, String info) {
		// A match needs the label text itself to be shown, so copies in hidden views are skipped.
		// Its sibling with infoId must be a TextView reading info; for example, "My orders" only
		// matches while its count reads "2".
		if (view instanceof TextView && view.isShown() && label.contentEquals(((TextView) view).getText())) {
			android.view.ViewGroup parent = (android.view.ViewGroup) view.getParent();
			// Scans every sibling, including the label itself. The label view is returned, not the
			// info view, so the caller clicks the row's label.
			for (int i = 0; i < parent.getChildCount(); i++) {
				if (parent.getChildAt(i).getId() == infoId && info.contentEquals(((TextView) parent.getChildAt(i)).getText())) {
					return view;
				}
			}
		}
		// Depth-first search in child order; the first match found wins, and a leaf that does not
		// match falls through to null.
		for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
			View found = row(((android.view.ViewGroup) view).getChildAt(i), label, infoId, info);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The profile's "My orders" row (the user's two orders) opens the orders, laid out. */
	static OrderHistoryActivity myOrders(MainActivity main) throws Exception {
		// The profile's "My orders" row shows once the user JSON counts the orders.
		View profile = SignedIn.tab(main, 4).getView();
		// One-element array, because the lambda cannot assign a local; the row found while polling
		// is read after the wait.
		View[] orders = new View[1];
		ShopServer.idleUntil(() -> {
			// Each poll advances the main looper by 500 ms and lays the tab out again, so delayed
			// redraws and newly bound views are seen before row searches.
			shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
			layOut(profile, 4000);
			return (orders[0] = row(profile, "My orders", R.id.orders_count, "2")) != null;
		});
		// Guards against idleUntil returning without the condition having held.
		assertNotNull("no My orders row with two orders", orders[0]);
		orders[0].performClick();
		OrderHistoryActivity screen = SignedIn.next(main, OrderHistoryActivity.class);
		// The fragment and its adapter are filled in asynchronously, so the test waits for both
		// before touching recyclerView; more than one item means both orders arrived.
		ShopServer.idleUntil(() -> screen.overviewFragment instanceof OrderHistoryOverviewFragment
				&& ((OrderHistoryOverviewFragment) screen.overviewFragment).recyclerView.getAdapter().getItemCount() > 1);
		RecyclerView list = ((OrderHistoryOverviewFragment) screen.overviewFragment).recyclerView;
		// The adapter count alone does not create child views; laying the list out inside the poll
		// makes RecyclerView bind rows until at least two exist as children.
		ShopServer.idleUntil(() -> {
			layOut(list, 4000);
			return list.getChildCount() > 1;
		});
		return screen;
	}

	@Test
	public void myOrdersListsTheUsersOrderAndItsShipment() throws Exception {
		// Closing the Backend at the end of the try block stops it even when an assertion fails.
		try (Backend backend = AppStart.backend()) {
			AppStart.signIn();
			OrderHistoryActivity screen = myOrders(SignedIn.start());
			RecyclerView list = ((OrderHistoryOverviewFragment) screen.overviewFragment).recyclerView;
			// Child 0 is the first order in the list's order; the cast assumes the adapter's row
			// type.
			OrderHistoryAdapter.OrderHistoryViewHolder row = (OrderHistoryAdapter.OrderHistoryViewHolder) list.getChildViewHolder(list.getChildAt(0));
			assertEquals("Enoteca Centrale", row.merchantName.getText().toString());
			// The order number is checked with contains, so any prefix or formatting around 7001
			// is allowed.
			assertTrue(row.orderNumber.getText().toString(), row.orderNumber.getText().toString().contains("7001"));
			// Two bottles at 49 and three at 16.50.
			assertTrue(row.totalAmount.getText().toString(), row.totalAmount.getText().toString().contains("147.5"));
			// The order's details, with its shipment to track.
			row.detailsContainer.performClick();
			// The details activity is reached through the click on the row's details container,
			// not by building it by hand.
			OrderHistoryDetailsActivity details = SignedIn.next(screen, OrderHistoryDetailsActivity.class);
			TextView status = details.findViewById(R.id.order_status_text_view);
			// Shipped on Nov 21, its shipment overdue once the shipments are in: delivered, as far as the app knows.
			ShopServer.idleUntil(() -> "Order delivered".contentEquals(status.getText()));
			assertEquals("Order delivered", status.getText().toString());
			// Below the order's card, its list shows where the order went.
			RecyclerView lines = details.findViewById(R.id.order_history_items_recycler_view);
			// The details list only creates its rows after a layout pass; laying out the whole
			// decor view at 1920 pixels makes the address row exist and count as shown.
			layOut(details.getWindow().getDecorView(), 1920);
			TextView address = lines.findViewById(R.id.nameAndAddress);
			// The message reports how many rows were laid out, which helps when the address row
			// falls below the laid-out height.
			assertNotNull("no address shown among " + lines.getChildCount() + " rows", address);
			assertTrue(address.getText().toString(), address.isShown() && address.getText().toString().contains("Via Roma 1"));
		} finally {
			// Runs after the Backend is closed, so each test leaves no signed-in auth behind.
			ApiClient.setAuth(null);
		}
	}

	@Test
	public void aNewOrderIsCancelledWithItsToken() throws Exception {
		try (Backend backend = AppStart.backend()) {
			AppStart.signIn();
			// Only the list is kept; the activity returned by myOrders is not needed after this.
			RecyclerView list = ((OrderHistoryOverviewFragment) myOrders(SignedIn.start()).overviewFragment).recyclerView;
			// The second order, not yet confirmed by its merchant, offers to cancel it.
			OrderHistoryAdapter.OrderHistoryViewHolder row = (OrderHistoryAdapter.OrderHistoryViewHolder) list.getChildViewHolder(list.getChildAt(1));
			// Confirms child 1 is order 7002 before acting on it, since the list order decides
			// which row gets the cancel button.
			assertTrue(row.orderNumber.getText().toString(), row.orderNumber.getText().toString().contains("7002"));
			assertEquals("Cancel order", row.actionButton.getText().toString());
			row.actionButton.performClick();
			// The confirmation dialog may appear after a round of work on the looper, so the test
			// waits for it before pressing its positive button.
			ShopServer.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			// The backend's cancelled order takes the row's place.
			TextView status = row.itemView.findViewById(R.id.order_status_text_view);
			// The status view is taken from the same row's itemView, so the test relies on that
			// view being rebound with the cancelled order; relaying out the list on each poll lets
			// RecyclerView apply adapter updates.
			ShopServer.idleUntil(() -> {
				layOut(list, 4000);
				return "Order cancelled".contentEquals(status.getText());
			});
			assertEquals("Order cancelled", status.getText().toString());
		} finally {
			ApiClient.setAuth(null);
		}
	}

	@Test
	public void aNewOrderIsCancelledFromItsDetailsAndTheListTakesItBack() throws Exception {
		try (Backend backend = AppStart.backend()) {
			AppStart.signIn();
			OrderHistoryActivity screen = myOrders(SignedIn.start());
			RecyclerView list = ((OrderHistoryOverviewFragment) screen.overviewFragment).recyclerView;
			((OrderHistoryAdapter.OrderHistoryViewHolder) list.getChildViewHolder(list.getChildAt(1))).detailsContainer.performClick();
			// The intent is peeked rather than taken, leaving it queued; it is kept so the details
			// screen's result can be delivered back against the request that started it.
			android.content.Intent opened = shadowOf(screen).peekNextStartedActivity();
			OrderHistoryDetailsActivity details = SignedIn.next(screen, OrderHistoryDetailsActivity.class);
			TextView action = details.findViewById(R.id.action_button);
			// The details screen loads the order before its action button reads "Cancel order", so
			// the test waits for that text rather than clicking at once.
			ShopServer.idleUntil(() -> "Cancel order".contentEquals(action.getText()));
			action.performClick();
			ShopServer.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			TextView status = details.findViewById(R.id.order_status_text_view);
			// Waits for the details screen itself to show the cancelled status before its result
			// is passed back.
			ShopServer.idleUntil(() -> "Order cancelled".contentEquals(status.getText()));
			// Back on the orders, the order's row reads cancelled.
			shadowOf(screen).receiveResult(opened, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
			// The row is looked up again on every poll, because after the result arrives child 1
			// may be a different view.
			ShopServer.idleUntil(() -> {
				layOut(list, 4000);
				return "Order cancelled".contentEquals(((TextView) list.getChildAt(1).findViewById(R.id.order_status_text_view)).getText());
			});
			// A final layout pass before the assertion makes sure the row read is the one bound
			// after the last adapter change.
			layOut(list, 4000);
			assertEquals("Order cancelled", ((TextView) list.getChildAt(1).findViewById(R.id.order_status_text_view)).getText().toString());
		} finally {
			ApiClient.setAuth(null);
		}
	}
}
