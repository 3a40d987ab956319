/*
 * Sets the user's country to "dk" and serves a first page of merchants from a stub, with an empty
 * array for every other merchants request. It then checks what AllMerchantsActivity lists and
 * where a tapped row leads. The first run expects only the status-3 merchant of the two served and
 * a hidden empty view. The second builds the activity that the row's tap starts and checks that it
 * shows the merchant's name and its one wine, fetched with merchant_id=70.
 */
package com.soltator.elbevik.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;

import com.soltator.activities.ExploreResultsActivity;
import com.soltator.start.ManifestAppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.ui2.ShopServer;
import viewholder.MerchantViewHolder;

/** All merchants lists the active merchants of the user's country that the server pages in, by name. */
@RunWith(ManifestAppRunner.Fresh.class)
public class AllMerchantsActivityTest {
	@Test
	public void listsTheCountrysActiveMerchants() throws Exception {
		// commit writes synchronously, so the country is stored before the activity is built.
		RuntimeEnvironment.getApplication().getSharedPreferences("wine_list", 0).edit().putString("pref_key_country", "dk").commit();
		try (ShopServer shop = new ShopServer()
				.on("GET /merchants?offset=0", "[{\"id\":70,\"name\":\"Vinbaren\",\"country\":\"dk\",\"status\":3,\"description\":\"Natural wines\"},"
						+ "{\"id\":71,\"name\":\"Closed Shop\",\"country\":\"dk\",\"status\":1}]")
				.on("GET /merchants", "[]")) {
			AllMerchantsActivity screen = Robolectric.buildActivity(AllMerchantsActivity.class).setup().get();
			// Also waiting for a second request means the empty follow-up page has been asked for,
			// so the count below is final.
			ShopServer.idleUntil(() -> screen.recyclerView.getAdapter().getItemCount() > 0 && shop.requests.size() > 1);

			AllMerchantsActivity.MerchantAdapter adapter = (AllMerchantsActivity.MerchantAdapter) screen.recyclerView.getAdapter();
			// Two merchants were served but only one is listed; "Closed Shop" with status 1 is
			// left out.
			assertEquals(1, adapter.getItemCount());
			// Creates and binds row 0 by hand, which avoids a layout pass over the list.
			MerchantViewHolder row = (MerchantViewHolder) adapter.onCreateViewHolder(screen.recyclerView, 0);
			adapter.onBindViewHolder(row, 0);
			assertEquals("Vinbaren", row.nameView.getText().toString());
			assertEquals("Natural wines", row.description.getText().toString());
			assertEquals(View.GONE, screen.emptyView.getVisibility());
		}
	}

	@Test
	public void aTappedMerchantOpensItsPageWithItsWines() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("wine_list", 0).edit().putString("pref_key_country", "dk").commit();
		try (ShopServer shop = new ShopServer()
				.on("GET /merchants?offset=0", "[{\"id\":70,\"name\":\"Vinbaren\",\"country\":\"dk\",\"status\":3}]")
				.on("GET /merchants/70", "{\"id\":70,\"name\":\"Vinbaren\",\"country\":\"dk\",\"status\":3}")
				.on("GET /merchants", "[]")
				.on("GET /explore", "{\"records_matched\":1,\"market\":{\"currency\":\"DKK\"},\"matches\":[{\"vintage\":{\"id\":101,"
						+ "\"name\":\"Barolo 2015\",\"year\":\"2015\",\"statistics\":{\"ratings_average\":4.2,\"ratings_count\":120},"
						+ "\"wine\":{\"id\":11,\"name\":\"Barolo\",\"type_id\":1}}}]}")) {
			AllMerchantsActivity screen = Robolectric.buildActivity(AllMerchantsActivity.class).setup().get();
			ShopServer.idleUntil(() -> screen.recyclerView.getAdapter().getItemCount() > 0);
			AllMerchantsActivity.MerchantAdapter adapter = (AllMerchantsActivity.MerchantAdapter) screen.recyclerView.getAdapter();
			MerchantViewHolder row = (MerchantViewHolder) adapter.onCreateViewHolder(screen.recyclerView, 0);
			adapter.onBindViewHolder(row, 0);
			row.itemView.performClick();
			// Captures the intent the tap started; nothing is launched by itself in this runner.
			Intent open = shadowOf(screen).getNextStartedActivity();

			// Built from that intent, so the page gets exactly the extras the row put in.
			ExploreResultsActivity page = Robolectric.buildActivity(ExploreResultsActivity.class, open).setup().get();
			// Waits for both the vintages and the subtitle, since they may arrive at different
			// times.
			ShopServer.idleUntil(() -> !page.adapter.vintages.isEmpty() && "Vinbaren".contentEquals(page.binding.subtitleView.getText()));
			assertEquals("Vinbaren", page.binding.subtitleView.getText().toString());
			assertEquals(1, page.adapter.vintages.size());
			// The request log is the failure message, showing what was actually fetched.
			assertTrue(shop.requests.toString(), shop.requests.stream().anyMatch(r -> r.startsWith("GET /explore") && r.contains("merchant_id=70")));
		}
	}
}
