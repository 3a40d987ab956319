/*
 * Parses highlight JSON with a plain Gson and checks WineHighlightBackend with its nested metadata
 * and price. The second case shows what happens to a highlight_type string that maps to no
 * constant: the enum field reads as null and the parse still succeeds.
 */
package com.soltator.restmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.soltator.databasemanager.othermodels.WineHighlightType;
import com.soltator.restmanager.vivinomodels.WineHighlightBackend;

import org.junit.Test;

public class WineHighlightBackendTest {

    @Test
    public void aHighlightCarriesItsKindYearAndPrice() {
        String json = "{\"vintage_id\":42,\"highlight_type\":\"best_price\","
                + "\"metadata\":{\"wine_id\":7,\"vintage_year\":\"2015\",\"ratings_average\":4.1,"
                + "\"ratings_count\":120,\"price\":{\"amount\":19.5}}}";
        WineHighlightBackend highlight = new Gson().fromJson(json, WineHighlightBackend.class);
        assertEquals(42L, highlight.vintage_id);
        // The lower-case "best_price" string in the JSON must read as the BEST_PRICE constant.
        assertEquals(WineHighlightType.BEST_PRICE, highlight.highlight_type);
        // vintage_year arrives as the string "2015", not a number.
        assertEquals("2015", highlight.metadata.vintage_year);
        assertEquals(7L, highlight.metadata.wine_id);
        assertEquals(120L, highlight.metadata.ratings_count);
        // The price amount is a float, so it is compared within 0.001.
        assertEquals(19.5f, highlight.metadata.price.amount, 0.001f);
    }

    @Test
    public void anUnknownKindReadsAsNoHighlight() {
        WineHighlightBackend highlight = new Gson().fromJson(
                "{\"vintage_id\":1,\"highlight_type\":\"something_new\"}", WineHighlightBackend.class);
        assertNull(highlight.highlight_type);
        // The JSON has no metadata object, so the field stays null.
        assertNull(highlight.metadata);
    }
}
