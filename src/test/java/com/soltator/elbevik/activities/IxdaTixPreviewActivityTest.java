package com.soltator.elbevik.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.soltator.checkout.activities.IxdaTixOrderSummaryActivity;
import com.soltator.elbevik.R;
import com.soltator.start.ManifestAppRunner;

import java.time.Duration;
import java.util.Currency;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.ui.ConversionUtils;
import app.ui2.ShopServer;

/** Join on the club page opens the preview, which shows the first box the server picks and continues to the price and payment step. */
@RunWith(ManifestAppRunner.class)
public class IxdaTixPreviewActivityTest {
	static final String CLUB = "[{\"id\":5,\"options\":[{\"position\":0,\"bottle_count\":3,\"price\":300,\"average_price\":100,\"currency_code\":\"DKK\"},"
			+ "{\"position\":1,\"bottle_count\":6,\"price\":540,\"average_price\":90,\"send_box_interval\":\"3 months\",\"currency_code\":\"DKK\",\"shipping_cost\":0}]}]";
	static final String BOX = "{\"total_price\":520,\"currency_code\":\"DKK\",\"bottle_count\":6,\"contents\":[{\"quantity\":6,"
			+ "\"item\":{\"price\":{\"amount\":90,\"currency\":\"DKK\"},\"vintage\":{\"id\":11,\"name\":\"Barolo 2016\"}}}]}";

	@Test
	public void joinShowsTheFirstBoxAndContinuesToTheSummary() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("wine_list", 0).edit().putString("pref_key_country", "dk").commit();
		try (ShopServer shop = new ShopServer()
				.on("GET /users/me/wine_club_subscriptions", "[]")
				.on("GET /wine_clubs", CLUB)
				.on("GET /mixed_cases/5/preview?position=1", BOX)) {
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), IxdaTixMainActivity.class).putExtra("wine_club_id", 5L);
			IxdaTixMainActivity club = Robolectric.buildActivity(IxdaTixMainActivity.class, intent).setup().get();
			club.binding.labelView.performClick();
			Intent open = shadowOf(club).getNextStartedActivity();

			IxdaTixPreviewActivity preview = Robolectric.buildActivity(IxdaTixPreviewActivity.class, open).setup().get();
			ShopServer.idleUntil(() -> preview.resultReceived);
			// The box shows when the first loading slide has had its time.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(IxdaTixPreviewBaseActivity.SLIDE_DURATION));

			assertEquals(View.VISIBLE, preview.binding.content.getRoot().getVisibility());

			assertEquals(View.VISIBLE, preview.binding.bottomContainer.getVisibility());
			TextView total = preview.binding.summary.getRoot().findViewById(R.id.total);
			assertEquals(preview.getString(R.string.wine_club_preview_total, 6), total.getText().toString());
			preview.binding.actionButton.performClick();
			Intent next = shadowOf(preview).getNextStartedActivity();
			assertEquals(IxdaTixOrderSummaryActivity.class.getName(), next.getComponent().getClassName());
			assertEquals(1, next.getIntExtra("price_tier", -1));

			IxdaTixOrderSummaryActivity summary = Robolectric.buildActivity(IxdaTixOrderSummaryActivity.class, next).setup().get();
			ShopServer.idleUntil(() -> summary.getSelectedOption() != null && summary.getPriceAndPaymentGroup().getVisibility() == View.VISIBLE);
			// The price step shows the chosen tier (its price in the bar) and the previewed box, before payment.
			assertEquals(summary.getString(R.string.wine_club_maximum_average, ConversionUtils.formatPrice(90.0, Currency.getInstance("DKK"))),
					summary.getMaximumPriceAverage().getText().toString());
			assertEquals(ConversionUtils.formatPrice(540.0, Currency.getInstance("DKK")), summary.totalPriceView.getText().toString());
			// The box ships to the user's country.
			assertEquals("dk", summary.getShippingCountry());
			TextView boxTotal = summary.getFirstBoxView().findViewById(R.id.total);
			assertEquals(total.getText().toString(), boxTotal.getText().toString());
		}
	}
}
