/*
 * Orders TalleLiaActivity offer items by the amount of the cheapest price in each item's list,
 * lowest first.
 */
package app.ui;

import android.util.Pair;

import com.soltator.activities.TalleLiaActivity;
import com.soltator.databasemanager.othermodels.CheckoutPrice;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Random;

public final class PriceComparator implements Comparator {
	public final TalleLiaActivity activity;

	public PriceComparator(TalleLiaActivity activity) {
		this.activity = activity;
	}

	@Override
	public int compare(Object object1, Object object2) {
		TalleLiaActivity.OfferItem offerItem1 = (TalleLiaActivity.OfferItem) object1;
		TalleLiaActivity.OfferItem offerItem2 = (TalleLiaActivity.OfferItem) object2;
		Random random = TalleLiaActivity.random;
		CheckoutPrice checkoutPrice1 = TalleLiaActivity.cheapestPrice((ArrayList) ((Pair) offerItem1.data).second);
		CheckoutPrice checkoutPrice2 = TalleLiaActivity.cheapestPrice((ArrayList) ((Pair) offerItem2.data).second);
		// Each item's data must be a Pair whose second part is an ArrayList that yields a non-null
		// cheapest price. Float.compare puts 9.99 before 12.5 and places NaN after every number.
		return Float.compare(checkoutPrice1.amount, checkoutPrice2.amount);
	}
}
