package com.soltator.elbevik;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.start.AppStart;
import com.soltator.start.ManifestAppRunner;
import com.soltator.start.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;

import app.ui2.ShopServer;
import backend.Backend;
import network2.ApiClient;
import on.BandType;

/** The shop tab against the backend on this machine (stubs/backend), from the app's start: its bands read as words. */
@RunWith(ManifestAppRunner.class)
public class BackendShopTabTest {
	@Test
	public void theBandsShowTheirTitlesAndShowAll() throws Exception {
		try (Backend backend = AppStart.backend()) {
			AppStart.signIn();
			MerchandizingFragment shop = (MerchandizingFragment) SignedIn.tab(SignedIn.start(), 1);
			// The bands load one after another as the user scrolls down to the loading row.
			RecyclerView market = shop.getView().findViewById(R.id.market_list);
			ShopServer.idleUntil(() -> {
				market.scrollToPosition(shop.adapter.getItemCount() - 1);
				market.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
				market.layout(0, 0, 1080, 2000);
				return shop.adapter.items.contains(BandType.LAST_CARD);
			});
			assertEquals("Show all", ((TextView) ShopServer.shopRow(shop, BandType.HANDPICKED_SOLTATOR_OFFERS, R.id.show_all)).getText().toString());
			assertEquals("Recommended for Carla", ((TextView) ShopServer.shopRow(shop, BandType.RECOMMENDED_FOR_YOU, R.id.title)).getText().toString());
			assertEquals("Wines now below their usual price", ((TextView) ShopServer.shopRow(shop, BandType.PRICE_AGENT_TOP_LIST, R.id.subtitle)).getText().toString());
		} finally {
			ApiClient.setAuth(null);
		}
	}
}
