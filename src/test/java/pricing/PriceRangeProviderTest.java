/*
 * Exercises PriceRangeProvider's reads from the application preferences and its helpers for
 * searches and filter tabs. Price ranges are stored as JSON strings under separate keys for the
 * previous, server and user ranges. The boolean argument of getPriceRange picks between the user's
 * range and the server's.
 */
package pricing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import soltator.database.DatabaseHelperTest;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.WineExplorerSearch;

import java.util.List;

import on.FilterCategory2;
import on.SuggestionType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = DatabaseHelperTest.TestApplication.class)
public class PriceRangeProviderTest {

	@Test
	public void theUsersRangeWinsUnlessTheServersIsAskedFor() {
		// With nothing stored, the user's range is null.
		assertNull(PriceRangeProvider.getPriceRange(false));
		CoreApplication.instance.getPreferences().edit()
				.putString("PREF_KEY_PREVIOUS_PRICE_RANGE", "{\"defaults\":{\"minimum\":5,\"maximum\":50}}")
				.commit();
		// With only the previous range stored, asking for the server's range falls back to it.
		assertEquals(50f, PriceRangeProvider.getPriceRange(true).defaults.maximum, 0f);

		CoreApplication.instance.getPreferences().edit()
				.putString("PREF_KEY_PRICE_RANGE", "{\"defaults\":{\"minimum\":10,\"maximum\":40}}")
				.putString("PREF_KEY_USER_PRICE_RANGE", "{\"defaults\":{\"minimum\":20,\"maximum\":30}}")
				.commit();
		assertEquals(30f, PriceRangeProvider.getPriceRange(false).defaults.maximum, 0f);
		assertEquals(40f, PriceRangeProvider.getPriceRange(true).defaults.maximum, 0f);
	}

	@Test
	public void aStoredSearchIsReadBack() {
		WineExplorerSearch search = PriceRangeProvider.newSearch();
		search.setPrice_range_maximum(25f);
		PriceRangeProvider.setSearch(search);
		assertEquals(25f, PriceRangeProvider.getSearch().getPrice_range_maximum(), 0f);
		// The store-front search is kept apart from the explorer search, so setting one leaves the
		// other's maximum null.
		assertNull(PriceRangeProvider.getStoreFrontSearch().getPrice_range_maximum());
	}

	@Test
	public void theMainFilterAndTheMerchantTabAreLeftOut() {
		List<FilterCategory2> tabs = PriceRangeProvider.getFilterCategories(SuggestionType.FOOD, true);
		assertFalse(tabs.contains(FilterCategory2.PAIRING));
		assertFalse(tabs.contains(FilterCategory2.MERCHANT));
		// PAIRING and MERCHANT are expected to be missing for a food suggestion with true, with
		// TYPE first. MERCHANT is expected to be present for no suggestion with false.
		assertEquals(FilterCategory2.TYPE, tabs.get(0));
		assertTrue(PriceRangeProvider.getFilterCategories(null, false).contains(FilterCategory2.MERCHANT));
	}
}
