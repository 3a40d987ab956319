/*
 * Checks that a mixed case opens with one page per wine and that checkout fills the merchant's
 * cart. The case is parsed from JSON with the app's Gson, sent through a parcelled intent into
 * MixedCaseActivity, and the screen is built visible so its layout has real positions. The pager
 * and the first fragment's texts are checked first. Checkout then runs against a ShopServer stub
 * that answers every cart post, and the test checks the cart activity started for result and the
 * requests the stub recorded. Last, it checks the toolbar's position and its close button.
 */
package com.soltator.elbevik.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcel;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.soltator.elbevik.R;
import com.soltator.restmanager.jsonModels.MixedCases;
import com.soltator.start.ManifestAppRunner;
import com.soltator.start.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.campaign.MixedCaseHelper;
import app.orders.MixedCasePagerAdapter;
import app.ui2.ShopServer;
import network2.ApiClient;

/**
 * A mixed case from the shop's campaign band (the fallback campaign's, without a card background): its page shows each
 * wine, typed by the server's wine type id, and checkout puts every wine in the merchant's cart.
 */
@RunWith(ManifestAppRunner.class)
public class MixedCaseActivityTest {
	/**
	 * One case from merchant 70 with a total of 540 and free shipping, holding Barolo ×4 (price
	 * 501, vintage 11) and Chianti ×2 (price 502, vintage 12); both wines have type_id 1, which
	 * the test expects to read as red wine.
	 */
	static final String CASES = "{\"cases\":[{\"merchant_id\":70,\"total_price\":540,\"qualify_free_shipping\":true,\"contents\":["
			+ wine(501, 11, "Barolo", 4) + "," + wine(502, 12, "Chianti", 2) + "]}]}";

	/**
	 * Builds one content entry; only the ids, the name and the quantity vary, and every price is
	 * 90 DKK from Piemonte. The wine id is vintageId + 100, so wine(501, 11, "Barolo", 4) gives
	 * price 501, vintage 11 named "Barolo 2016" and wine 111.
	 */
	static String wine(long priceId, long vintageId, String name, int quantity) {
		return "{\"quantity\":" + quantity + ",\"item\":{\"price\":{\"id\":" + priceId + ",\"amount\":90,\"currency\":\"DKK\"},"
				+ "\"vintage\":{\"id\":" + vintageId + ",\"name\":\"" + name + " 2016\",\"wine_id\":" + (vintageId + 100)
				+ ",\"statistics\":{\"ratings_average\":4.2,\"ratings_count\":120},"
				+ "\"image\":{\"variations\":{\"large\":\"https://images.example/" + vintageId + ".png\"}},"
				+ "\"wine\":{\"id\":" + (vintageId + 100) + ",\"name\":\"" + name + "\",\"type_id\":1,"
				+ "\"region\":{\"id\":5,\"name\":\"Piemonte\",\"country\":\"it\"}}}}}";
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-mdpi")
	public void theCasesWinesAreShownAndCheckoutAddsThemToTheCart() throws Exception {
		// Written and committed before the activity exists, so anything that reads
		// pref_key_country during start-up sees "dk", the cart's shipping_country.
		RuntimeEnvironment.getApplication().getSharedPreferences("wine_list", 0).edit().putString("pref_key_country", "dk").commit();
		// Every POST /carts gets cart 88 of merchant 70, the id the started cart screen must carry
		// below.
		try (ShopServer shop = new ShopServer().on("POST /carts", "{\"id\":88,\"merchant_id\":70,\"valid\":true,\"shipping_country\":\"dk\","
				+ "\"shipping_amount\":0,\"tax_amount\":0,\"subtotal_amount\":540,\"total_amount\":540,\"currency\":\"DKK\"}")) {
			MixedCases cases = ApiClient.gson.fromJson(CASES, MixedCases.class);
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), MixedCaseActivity.class)
					.putExtra("source", "merch-mixed-case-12").putExtra("mixed_case", MixedCaseHelper.getFirstCase(cases))
					.putExtra("mixed_case_background", "").putExtra("mixed_case_source", "merch-mixed-case");
			// The case travels in the intent as Android parcels it between screens.
			Parcel parcel = Parcel.obtain();
			// The extras are written to the parcel and then rewound to position 0; without the
			// rewind, createFromParcel would read from the end and rebuild nothing.
			intent.writeToParcel(parcel, 0);
			parcel.setDataPosition(0);
			// The screen gets the rebuilt intent, so the case it reads has gone through
			// parcelling; visible() attaches the window so the locations measured below are
			// meaningful.
			MixedCaseActivity screen = Robolectric.buildActivity(MixedCaseActivity.class, Intent.CREATOR.createFromParcel(parcel)).setup().visible().get();
			ShopServer.idleUntil(() -> true);

			MixedCasePagerAdapter pages = (MixedCasePagerAdapter) screen.contentViewPager.getAdapter();
			// Two pages, one per entry in the case's contents.
			assertEquals(2, pages.getCount());
			Fragment first = screen.getSupportFragmentManager().getFragments().get(0);
			assertEquals("Barolo", ((TextView) first.getView().findViewById(R.id.wine_name)).getText().toString());
			String origin = ((TextView) first.getView().findViewById(R.id.type_region_country)).getText().toString();
			// The origin text is passed as the failure message, so a mismatch shows what was
			// displayed.
			assertTrue(origin, origin.toLowerCase().contains("red wine") && origin.contains("Piemonte"));
			// The case ships free, in words.
			assertEquals("Free shipping", screen.freeShippingView.getText().toString());

			screen.checkoutButton.performClick();
			// peek leaves the recorded start in place, so the get below still finds it.
			ShopServer.idleUntil(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
			// The merchant's cart opens at its order summary.
			assertEquals(88L, shadowOf(screen).getNextStartedActivityForResult().intent.getLongExtra("ARG_SHOPPING_CART_ID", 0));
			// One cart post per wine: the case holds two wines.
			assertEquals(2, shop.requests.stream().filter(r -> r.startsWith("POST /carts")).count());
			// 502 is Chianti's price id, and the source is the one put in the intent; the failure
			// message lists every recorded request.
			assertTrue(shop.requests.toString(), shop.requests.stream().anyMatch(r -> r.contains("502") && r.contains("source=merch-mixed-case-12")));

			// On a phone the bar stands at the top, above the case's pages, and a finger on its close button closes the case.
			View bar = screen.findViewById(R.id.toolbar);
			int[] barAt = new int[2], pagesAt = new int[2];
			bar.getLocationInWindow(barAt);
			screen.contentViewPager.getLocationInWindow(pagesAt);
			// The bar's bottom edge, its top plus its height, must not pass the pager's top in
			// window coordinates.
			assertTrue(barAt[1] + " above " + pagesAt[1], barAt[1] + bar.getHeight() <= pagesAt[1]);
			// The close button is the first ImageButton found inside the toolbar.
			SignedIn.tap(SignedIn.find(bar, found -> found instanceof ImageButton));
			assertTrue(screen.isFinishing());
		}
	}
}
