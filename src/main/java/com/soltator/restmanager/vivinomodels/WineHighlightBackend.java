package com.soltator.restmanager.vivinomodels;

import com.soltator.databasemanager.othermodels.WineHighlightType;
import com.soltator.restmanager.jsonModels.PriceAvailabilityResponse;

/**
 * One highlighted vintage of a wine: which vintage, why it is highlighted, and what the page
 * shows of it (year, rating and price).
 */
public class WineHighlightBackend implements java.io.Serializable {
    public long vintage_id;
    public Metadata metadata;
    public WineHighlightType highlight_type;

    /** The highlighted vintage as the page shows it. */
    public static class Metadata implements java.io.Serializable {
        public long wine_id;
        public String vintage_year;
        public float ratings_average;
        public long ratings_count;
        public PriceAvailabilityResponse.Price price;
    }
}
