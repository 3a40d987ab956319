/*
 * Stores a price range in the preferences: a range of 0 to 100, defaults of 10 to 40, in EUR. It
 * then opens the sheet and presses Done. The result must be OK, carry the EUR currency, and give
 * the same min and max that the sheet's getters return.
 */
package com.soltator.elbevik.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.soltator.CoreApplication;
import com.soltator.elbevik.R;
import com.soltator.start.ManifestAppRunner;

import java.util.Currency;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The price-signal sheet returns the range the user picked to the screen that sends the signal. */
@RunWith(ManifestAppRunner.class)
public class SignalPriceRangeSelectorActivityTest {
	@Test
	public void doneReturnsThePickedRange() {
		CoreApplication.instance.getPreferences().edit().putString("PREF_KEY_PRICE_RANGE",
				"{\"price_range\":{\"minimum\":0,\"maximum\":100},\"defaults\":{\"minimum\":10,\"maximum\":40},\"currency\":\"EUR\"}").commit();
		SignalPriceRangeSelectorActivity sheet = Robolectric.buildActivity(SignalPriceRangeSelectorActivity.class).setup().get();

		sheet.findViewById(R.id.done).performClick();

		assertEquals(Activity.RESULT_OK, shadowOf(sheet).getResultCode());
		Intent result = shadowOf(sheet).getResultIntent();
		assertEquals(Currency.getInstance("EUR"), result.getSerializableExtra("CurrencyCode"));
		// The delta is 0, so the values must match exactly. The -1 default makes a missing extra
		// fail unless the getter also returns -1.
		assertEquals(sheet.getMinPrice(), result.getFloatExtra("ARG_MIN_PRICE", -1), 0f);
		assertEquals(sheet.getMaxPrice(), result.getFloatExtra("ARG_MAX_PRICE", -1), 0f);
	}
}
