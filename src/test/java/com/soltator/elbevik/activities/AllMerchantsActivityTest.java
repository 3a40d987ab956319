package com.soltator.elbevik.activities;

import static org.junit.Assert.assertEquals;

import android.preference.PreferenceManager;
import android.view.View;

import com.soltator.start.ManifestAppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.ui2.ShopServer;
import viewholder.MerchantViewHolder;

/** All merchants lists the active merchants of the user's country that the server pages in, by name. */
@RunWith(ManifestAppRunner.class)
public class AllMerchantsActivityTest {
	@Test
	public void listsTheCountrysActiveMerchants() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("pref_key_country", "dk").commit();
		try (ShopServer shop = new ShopServer()
				.on("GET /merchants?offset=50", "[{\"id\":70,\"name\":\"Vinbaren\",\"country\":\"dk\",\"status\":3,\"description\":\"Natural wines\"},"
						+ "{\"id\":71,\"name\":\"Closed Shop\",\"country\":\"dk\",\"status\":1}]")
				.on("GET /merchants", "[]")) {
			AllMerchantsActivity screen = Robolectric.buildActivity(AllMerchantsActivity.class).setup().get();
			ShopServer.idleUntil(() -> screen.recyclerView.getAdapter().getItemCount() > 0 && shop.requests.size() > 1);

			AllMerchantsActivity.MerchantAdapter adapter = (AllMerchantsActivity.MerchantAdapter) screen.recyclerView.getAdapter();
			assertEquals(1, adapter.getItemCount());
			MerchantViewHolder row = (MerchantViewHolder) adapter.onCreateViewHolder(screen.recyclerView, 0);
			adapter.onBindViewHolder(row, 0);
			assertEquals("Vinbaren", row.nameView.getText().toString());
			assertEquals("Natural wines", row.description.getText().toString());
			assertEquals(View.GONE, screen.emptyView.getVisibility());
		}
	}
}
