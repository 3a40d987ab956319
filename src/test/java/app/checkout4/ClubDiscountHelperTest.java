/*
 * Checks ClubDiscountHelper's summary of a club's options and how it finds the selected option.
 * Options come from a helper in which each null argument leaves its field null. The summary takes
 * the largest discount amount and the largest percentage, even when they come from different
 * options. A missing club means no discount and free shipping.
 */
package app.checkout4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.soltator.jsonModels.IxdaTix;
import com.soltator.jsonModels.IxdaTixOptions;
import com.soltator.jsonModels.IxdaTixSubscriptionInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Currency;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ClubDiscountHelperTest {
	private static IxdaTixOptions option(String amount, Integer percentage, String shipping, String currency, String price) {
		IxdaTixOptions option = new IxdaTixOptions();
		// Strings become BigDecimal, so the tests can vary the scale, as with "90" against
		// "90.00".
		option.discountAmount = amount == null ? null : new BigDecimal(amount);
		option.discountPercentage = percentage;
		option.shippingCost = shipping == null ? null : new BigDecimal(shipping);
		option.currencyCode = currency == null ? null : Currency.getInstance(currency);
		option.price = price == null ? null : new BigDecimal(price);
		return option;
	}

	@Test
	public void largestAmountAndPercentageMayComeFromDifferentOptions() {
		IxdaTix club = new IxdaTix();
		// Amounts are 5, 8 and none, and percentages 10, 0 and none. Only the last option charges
		// shipping (4.95), which makes freeShipping false.
		club.options = Arrays.asList(option("5", 10, null, null, "60"), option("8", 0, "0", "EUR", "90"), option(null, null, "4.95", "USD", "120"));

		ClubDiscountHelper.DiscountSummary summary = ClubDiscountHelper.computeDiscount(club);

		// compareTo checks the value only, so 8 matches whatever scale the summary keeps.
		assertEquals(0, new BigDecimal("8").compareTo(summary.discountAmount));
		assertEquals(10, summary.discountPercentage);
		assertEquals(Currency.getInstance("EUR"), summary.currency);
		assertFalse(summary.freeShipping);
	}

	@Test
	public void noClubMeansNoDiscountAndFreeShipping() {
		ClubDiscountHelper.DiscountSummary summary = ClubDiscountHelper.computeDiscount(null);

		assertEquals(BigDecimal.ZERO, summary.discountAmount);
		assertEquals(0, summary.discountPercentage);
		assertTrue(summary.freeShipping);
	}

	@Test
	public void selectedOptionIsFoundByPriceValue() {
		IxdaTix club = new IxdaTix();
		// The option priced "90.00" matches the selected "90", so prices are compared by value,
		// not by scale; "75" matches none and gives -1.
		club.options = Arrays.asList(option(null, null, null, null, "60"), option(null, null, null, null, "90.00"));
		IxdaTixSubscriptionInfo info = new IxdaTixSubscriptionInfo();
		info.selectedOption = option(null, null, null, null, "90");

		assertEquals(1, ClubDiscountHelper.indexOfSelectedOption(club, info));
		info.selectedOption = option(null, null, null, null, "75");
		assertEquals(-1, ClubDiscountHelper.indexOfSelectedOption(club, info));
		// A club with no options set falls back to six bottles.
		assertEquals(6, ClubDiscountHelper.getDefaultBottleCount(new IxdaTix()));
	}
}
