/*
 * Seeds SMART_ORDER rows with SmartOrderWeights.initSmartOrdering, records user actions against
 * bands, and reads the weights back from the table. ExperimentSettings is replaced by a dynamic
 * proxy that answers only the smart_order_on_shop string. That lets each record call choose
 * incremental distribution, even distribution or off. The expected weights follow from the
 * recorded actions: two cart taps and one card display leave BESTSELLERS at 1.25. One cart tap
 * under even distribution leaves FRIENDS_FAVORITES at 0.25, and a wine tap with the tweak off
 * leaves CELLAR at its seeded 0.
 */
package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.soltator.databasemanager.vivinomodels.SmartOrder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;

import on.BandType;
import soltator.database.DatabaseHelper;
import soltator.database.DatabaseHelperTest;

/** Band weights in the SMART_ORDER table, seeded once and raised by the user's interactions. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DatabaseHelperTest.TestApplication.class)
public class SmartOrderWeightsTest {

	/** The feature flags, answering only the smart-order tweak. */
	private static ExperimentSettings tweak(final String value) {
		// Any call other than getString("smart_order_on_shop") returns null, so the proxy carries
		// nothing but the tweak value.
		return (ExperimentSettings) Proxy.newProxyInstance(ExperimentSettings.class.getClassLoader(), new Class<?>[]{ExperimentSettings.class},
				(proxy, method, args) -> "getString".equals(method.getName()) && "smart_order_on_shop".equals(args[0]) ? value : null);
	}

	/**
	 * Returns the weight of the first row of that type and fails the test when seeding created no
	 * row for it.
	 */
	private static float weightOf(BandType type) {
		// The weights are raised in SQL, so the rows are read afresh rather than from the DAO's cache.
		DatabaseHelper.getDaoSession().getSmartOrderDao().detachAll();
		// Reloaded after detachAll, so weights raised by SQL are seen rather than the entities
		// cached before the update.
		for (SmartOrder order : DatabaseHelper.getDaoSession().getSmartOrderDao().loadAll()) {
			if (order.getType() == type) {
				return order.getWeight();
			}
		}
		throw new AssertionError("no row for " + type);
	}

	@Test
	public void seedsRankedBandsAndAddsEachActionOnce() {
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("smart", Context.MODE_PRIVATE);
		// Seeding sets the smart_ordering_initialized flag in these preferences, which the next
		// line checks.
		SmartOrderWeights.initSmartOrdering(DatabaseHelper.getDaoSession(), prefs);

		assertTrue(prefs.getBoolean("smart_ordering_initialized", false));
		// Every seeded row's type is ranked; SHOP_TITLE is not ranked, so no row is seeded for it.
		for (SmartOrder order : DatabaseHelper.getDaoSession().getSmartOrderDao().loadAll()) {
			assertTrue(SmartOrderRules.isRanked(order.getType()));
		}
		// Seeded weights start at 0, which gives the later sums their base.
		assertEquals(0f, weightOf(BandType.BESTSELLERS), 0f);
		assertFalse(SmartOrderRules.isRanked(BandType.SHOP_TITLE));

		ExperimentSettings incremental = tweak("incremental_distribution");
		SmartOrderWeights.SmartOrderAction.ADD_TO_CART_BUTTON_TAPPED.record(BandType.BESTSELLERS, incremental);
		SmartOrderWeights.SmartOrderAction.ADD_TO_CART_BUTTON_TAPPED.record(BandType.BESTSELLERS, incremental);
		SmartOrderWeights.SmartOrderAction.CARD_DISPLAYED.record(BandType.BESTSELLERS, incremental);
		assertEquals(1.25f, weightOf(BandType.BESTSELLERS), 0.001f);

		// Even distribution gives every action a quarter.
		SmartOrderWeights.SmartOrderAction.ADD_TO_CART_BUTTON_TAPPED.record(BandType.FRIENDS_FAVORITES, tweak("even_distribution"));
		// FRIENDS_FAVORITES had no recorded action before, so this single tap accounts for the
		// whole 0.25.
		assertEquals(0.25f, weightOf(BandType.FRIENDS_FAVORITES), 0.001f);

		// With the tweak off nothing is recorded.
		SmartOrderWeights.SmartOrderAction.WINE_TAPPED.record(BandType.CELLAR, tweak("off"));
		// With the tweak off, the row keeps the 0 it was seeded with.
		assertEquals(0f, weightOf(BandType.CELLAR), 0f);
	}
}
