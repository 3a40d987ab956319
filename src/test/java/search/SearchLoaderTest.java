/*
 * Checks how SearchLoader chooses a vintage for a search query: a year written as its own word
 * picks the vintage with that year, and a query without one falls back to the first vintage in the
 * list.
 */
package search;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.soltator.databasemanager.vivinomodels.Vintage;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class SearchLoaderTest {

    private static Vintage vintage(String year) {
        Vintage vintage = new Vintage();
        vintage.setYear(year);
        return vintage;
    }

    @Test
    public void theYearTypedInTheQueryPicksThatVintageElseTheFirst() {
        Vintage nonVintage = vintage("");
        Vintage v2015 = vintage("2015");
        Vintage v2016 = vintage("2016");
        List<Vintage> vintages = Arrays.asList(nonVintage, v2015, v2016);

        assertSame(v2016, SearchLoader.findVintage("rioja reserva 2016", vintages));
        assertSame(nonVintage, SearchLoader.findVintage("rioja reserva", vintages));
        // A year only inside a word does not count.
        assertNull(SearchLoader.findYearVintage("rioja2015", vintages));
        // A null list is expected to give null, not an exception.
        assertNull(SearchLoader.findVintage("rioja", null));
    }
}
