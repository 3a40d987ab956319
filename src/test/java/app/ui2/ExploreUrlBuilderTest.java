/*
 * Checks that, on a WineExplorerSearch, a minimum average rating counts as an extra filter but not
 * as a taste filter, while a taste range such as acidity counts as both; a fresh search counts as
 * neither.
 */
package app.ui2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.soltator.databasemanager.vivinomodels.WineExplorerSearch;
import com.soltator.models.PairF;

import org.junit.Test;

public class ExploreUrlBuilderTest {

	@Test
	public void tasteSlidersAndMinimumRatingCountAsExtraFilters() {
		WineExplorerSearch search = new WineExplorerSearch();
		assertFalse(ExploreUrlBuilder.hasTasteFilter(search));
		assertFalse(ExploreUrlBuilder.hasExtraFilters(search));

		search.setAverage_rating(4.0f);
		assertFalse(ExploreUrlBuilder.hasTasteFilter(search));
		assertTrue(ExploreUrlBuilder.hasExtraFilters(search));

		// The rating is cleared first, so the extra-filter result below comes from the acidity
		// range alone.
		search.setAverage_rating(null);
		search.setAcidity(new PairF(1f, 3f));
		assertTrue(ExploreUrlBuilder.hasTasteFilter(search));
		assertTrue(ExploreUrlBuilder.hasExtraFilters(search));
	}
}
