package com.soltator.elbevik.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.elbevik.OrderHistoryOverviewFragment;
import com.soltator.start.ManifestAppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.orders.OrderHistoryAdapter;
import app.ui2.ShopServer;

/** Order history lists the signed-in user's orders the server returns, with merchant and order number. */
@RunWith(ManifestAppRunner.class)
public class OrderHistoryActivityTest {
	static final String ORDER = "{\"id\":\"PO-77\",\"status\":\"Shipped\",\"order_type\":\"regular\",\"currency_code\":\"USD\","
			+ "\"items_total_sum\":50,\"items_units_sum\":2,\"merchant\":{\"id\":7,\"name\":\"Bottle Shop\",\"status\":3},"
			+ "\"items\":[{\"unit_count\":2,\"total_amount\":50,\"unit_price\":25,"
			+ "\"vintage\":{\"id\":101,\"name\":\"Barolo 2015\",\"year\":\"2015\",\"wine\":{\"id\":11,\"name\":\"Barolo\"}}}]}";

	@Test
	public void listsTheUsersOrders() throws Exception {
		try (ShopServer shop = new ShopServer().on("GET /users/1234567/purchase_orders", "[" + ORDER + "]")) {
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderHistoryActivity.class);
			OrderHistoryActivity screen = Robolectric.buildActivity(OrderHistoryActivity.class, intent).setup().get();
			ShopServer.idleUntil(() -> screen.overviewFragment != null && screen.overviewFragment.getView() != null);

			assertTrue(String.valueOf(screen.overviewFragment), screen.overviewFragment instanceof OrderHistoryOverviewFragment);
			RecyclerView list = ((OrderHistoryOverviewFragment) screen.overviewFragment).recyclerView;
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
