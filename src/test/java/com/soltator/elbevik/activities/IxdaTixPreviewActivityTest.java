/*
 * Walks from the shop tab's club banner through IxdaTixMainActivity, its presentation pages, the
 * preview of a first box, the ship-to screen and on to IxdaTixOrderSummaryActivity, all against
 * ShopServer stubs. CLUB describes club 5 with two options, and BOX is the preview served for
 * option 1. The values asserted along the way come from these two strings and the stored country.
 * Screens the app starts for a result are built by hand from the recorded intents, and their
 * results are handed back with receiveResult, so the order of steps follows the app's own chain of
 * activities.
 */
package com.soltator.elbevik.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.activities.MainActivity;
import com.soltator.checkout.activities.IxdaTixOrderSummaryActivity;
import com.soltator.elbevik.MerchandizingFragment;
import com.soltator.elbevik.R;
import com.soltator.start.ManifestAppRunner;
import com.soltator.start.SignedIn;

import java.time.Duration;
import java.util.Currency;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import app.ui.ConversionUtils;
import app.ui2.ShopServer;
import on.BandType;

/**
 * The shop's club banner opens the club's presentation, whose last page shows the first box the server picks, which
 * continues to the price and payment step.
 */
@RunWith(ManifestAppRunner.class)
public class IxdaTixPreviewActivityTest {
	/**
	 * Club 5 ships to CA and NY and offers options at positions 0 and 1; option 1 (6 bottles, 540
	 * in total, 90 on average) is the one the rest of the test follows, and the presentation title
	 * matches option 0's 3 bottles and interval.
	 */
	static final String CLUB = "[{\"id\":5,\"states\":[\"CA\",\"NY\"],\"options\":[{\"position\":0,\"bottle_count\":3,\"price\":300,\"average_price\":100,\"send_box_interval\":\"3 months\",\"currency_code\":\"DKK\"},"
			+ "{\"position\":1,\"bottle_count\":6,\"price\":540,\"average_price\":90,\"send_box_interval\":\"3 months\",\"currency_code\":\"DKK\",\"shipping_cost\":0}]}]";
	/**
	 * Served for the preview of position 1: six bottles of one wine at 90 each. The preview total
	 * asserted later is formatted from the bottle count 6.
	 */
	static final String BOX = "{\"total_price\":520,\"currency_code\":\"DKK\",\"bottle_count\":6,\"contents\":[{\"quantity\":6,"
			+ "\"item\":{\"price\":{\"amount\":90,\"currency\":\"DKK\"},\"vintage\":{\"id\":11,\"name\":\"Barolo 2016\"}}}]}";

	/**
	 * The qualifiers fix a 360x640dp mdpi screen, so the within-window checks are made against
	 * that size; the native graphics mode is set for this test only.
	 */
	@Test
	@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-mdpi")
	@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
	public void theShopsClubBannerLeadsToTheFirstBoxAndTheSummary() throws Exception {
		// The stored country "dk" is what the ship-to row shows as "DK", what picks the
		// address-format stub, and what the summary reports as its shipping country; commit writes
		// it before the app starts.
		RuntimeEnvironment.getApplication().getSharedPreferences("wine_list", 0).edit().putString("pref_key_country", "dk").commit();
		try (ShopServer shop = new ShopServer()
				.on("GET /explore/personalized", "{\"records_matched\":1,\"matches\":[{\"vintage\":{\"id\":101,\"name\":\"Barolo 2015\",\"year\":\"2015\"}}]}")
				.on("GET /users/me/wine_club_subscriptions", "[]")
				.on("GET /wine_clubs", CLUB)
				.on("GET /mixed_cases/5/preview?position=1", BOX)
				.on("GET /address_formats/dk", "{\"ship_to\":\"state\",\"fields\":{\"state\":{\"type\":\"list\",\"list\":{\"entries\":[{\"CA\":\"California\"},{\"NY\":\"New York\"},{\"TX\":\"Texas\"}]}}}}")
				.on("PUT /users/1234567/settings", "{\"id\":1234567}")) {
			MainActivity main = SignedIn.start();
			MerchandizingFragment page = (MerchandizingFragment) SignedIn.tab(main, 1);
			// The banner's learn-more view is clicked inside the merchandising tab's row of that
			// band type.
			ShopServer.shopRow(page, BandType.WINE_CLUB_BANNER, R.id.learn_more).performClick();
			IxdaTixMainActivity club = SignedIn.next(main, IxdaTixMainActivity.class);

			// The club's selling points, page by page; the last one's button asks for the first box.
			Intent presentationIntent = shadowOf(club).getNextStartedActivity();
			// Built by hand from the recorded intent and made visible, so its views are attached
			// to a window before they are measured.
			IxdaTixPresentationActivity presentation = org.robolectric.Robolectric.buildActivity(IxdaTixPresentationActivity.class, presentationIntent).setup().visible().get();
			RecyclerView pages = presentation.findViewById(R.id.presentation);
			// Scrolling to index 2 and then laying out explicitly puts the third page at child 0,
			// whose title is then read.
			pages.scrollToPosition(2);
			pages.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY));
			pages.layout(0, 0, 1080, 1800);
			assertEquals("3 bottles every 3 months. Pick your price range.", ((TextView) pages.getChildAt(0).findViewById(R.id.title)).getText().toString());
			SignedIn.findShownText(pages, "See your first box").performClick();
			// Only the presentation's result code is passed back; the result data is null.
			shadowOf(club).receiveResult(presentationIntent, shadowOf(presentation).getResultCode(), null);

			IxdaTixPreviewActivity preview = SignedIn.next(club, IxdaTixPreviewActivity.class);
			// The preview sets resultReceived once the box has arrived from the stub; the content
			// still waits for the first loading slide.
			ShopServer.idleUntil(() -> preview.resultReceived);
			// The box shows when the first loading slide has had its time.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(IxdaTixPreviewBaseActivity.SLIDE_DURATION));

			// Both the box content and the bottom bar must be visible once the slide time has
			// passed.
			assertEquals(View.VISIBLE, preview.binding.content.getRoot().getVisibility());
			assertEquals(View.VISIBLE, preview.binding.bottomContainer.getVisibility());
			TextView total = preview.binding.summary.getRoot().findViewById(R.id.total);
			// The expected total is the app's own string filled with 6, the bottle count from BOX.
			assertEquals(preview.getString(R.string.wine_club_preview_total, 6), total.getText().toString());
			// The club ships to two states: a finger on "Ship to" opens the ship-to screen, with its bar and the two states, where one is picked.
			preview.getWindow().getDecorView().requestLayout();
			shadowOf(Looper.getMainLooper()).idle();
			// The row, the state selector's one view.
			assertEquals("Ship to DK", ((TextView) ((android.view.ViewGroup) preview.binding.stateLayout.getRoot()).getChildAt(0)).getText().toString());
			// SignedIn.tap is used on the state row rather than performClick.
			SignedIn.tap(preview.binding.stateLayout.getRoot());
			com.soltator.activities.SelectShippingDestinationActivity shipTo = SignedIn.next(preview, com.soltator.activities.SelectShippingDestinationActivity.class);
			RecyclerView states = shipTo.findViewById(R.id.recycler_view);
			// The address format lists three states, but two rows are expected, matching the
			// club's CA and NY.
			ShopServer.idleUntil(() -> states.getChildCount() == 2);
			// The action bar and both state rows must lie within the window.
			SignedIn.assertWithinWindow(shipTo.findViewById(androidx.appcompat.R.id.action_bar), states.getChildAt(0), states.getChildAt(1));
			// The second row is NY, given the club's state order, and the PUT asserted below must
			// carry it.
			SignedIn.tap(states.getChildAt(1).findViewById(R.id.state_name));
			ShopServer.idleUntil(() -> shipTo.isFinishing());
			// shop.requests records each request the stub received; the message prints them all if
			// none matches.
			assertTrue(shop.requests.toString(), shop.requests.stream().anyMatch(r -> r.startsWith("PUT /users/1234567/settings") && r.contains("\"state\":\"NY\"")));
			preview.binding.actionButton.performClick();
			IxdaTixOrderSummaryActivity summary = SignedIn.next(preview, IxdaTixOrderSummaryActivity.class);
			// The summary gets tier 1, the same position the preview stub was served for.
			assertEquals(1, summary.getIntent().getIntExtra("price_tier", -1));
			// The summary loads the club's options before its price group shows, so the test waits
			// for both.
			ShopServer.idleUntil(() -> summary.getSelectedOption() != null && summary.getPriceAndPaymentGroup().getVisibility() == View.VISIBLE);
			// The price step shows the chosen tier (its price in the bar) and the previewed box, before payment.
			assertEquals(summary.getString(R.string.wine_club_maximum_average, ConversionUtils.formatPrice(90.0, Currency.getInstance("DKK"))),
					summary.getMaximumPriceAverage().getText().toString());
			// The total is option 1's price of 540, formatted in the option's currency.
			assertEquals(ConversionUtils.formatPrice(540.0, Currency.getInstance("DKK")), summary.totalPriceView.getText().toString());
			// The payment button must be whole within the window.
			SignedIn.assertWithinWindow(summary.findViewById(com.soltator.checkout.R.id.google_pay_button));
			// The box ships to the user's country.
			assertEquals("dk", summary.getShippingCountry());
			// The summary's first box must read the same total text the preview showed.
			TextView boxTotal = summary.getFirstBoxView().findViewById(R.id.total);
			assertEquals(total.getText().toString(), boxTotal.getText().toString());
		}
	}
}
