/*
 * Unit-tests VintageComparator through Collections.sort and FacetSelectionDiff, which compares an
 * old and a new facet's rows by index pair, as plain JUnit without an Android runner.
 */
package com.soltator.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.restmanager.vivinomodels.Facet;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The winery list's vintage order and the merchant filter's row diff. */
public class VintageComparatorTest {

    private static Vintage vintage(String year) {
        Vintage vintage = new Vintage();
        vintage.setYear(year);
        return vintage;
    }

    @Test
    public void newestYearFirstAndYearsThatAreNoNumberLast() {
        // Only the first three places are asserted, so the order of N.V. and null is left open;
        // the padded year still sorts as 2017.
        List<Vintage> vintages = new ArrayList<>(Arrays.asList(vintage("2015"), vintage("N.V."), vintage("2019"), vintage(null), vintage(" 2017 ")));
        Collections.sort(vintages, new VintageComparator());
        assertEquals("2019", vintages.get(0).getYear());
        assertEquals(" 2017 ", vintages.get(1).getYear());
        assertEquals("2015", vintages.get(2).getYear());
    }

    private static Facet facet(List<String> ids, List<Integer> results) {
        Facet facet = new Facet();
        facet.ids = ids;
        facet.results = results;
        return facet;
    }

    @Test
    public void merchantRowsMatchByIdAndChangeWithTheirCount() {
        FacetSelectionDiff diff = new FacetSelectionDiff(
                facet(Arrays.asList("7", "9"), Arrays.asList(3, 5)),
                facet(Arrays.asList("9", "7", "11"), Arrays.asList(5, 4, 1)));
        // Old rows: 7 with 3, 9 with 5; new rows: 9 with 5, 7 with 4, 11 with 1.
        assertEquals(2, diff.getOldListSize());
        assertEquals(3, diff.getNewListSize());
        assertTrue(diff.areItemsTheSame(1, 0));
        assertTrue(diff.areContentsTheSame(1, 0));
        assertTrue(diff.areItemsTheSame(0, 1));
        // Id 7 moved from old 0 to new 1 and its count went from 3 to 4: same item, changed
        // contents.
        assertFalse(diff.areContentsTheSame(0, 1));
        assertFalse(diff.areItemsTheSame(0, 2));
    }

    @Test
    public void noFacetHasNoRows() {
        // A null facet and one with null lists both count zero rows.
        FacetSelectionDiff diff = new FacetSelectionDiff(null, facet(null, null));
        assertEquals(0, diff.getOldListSize());
        assertEquals(0, diff.getNewListSize());
    }
}
