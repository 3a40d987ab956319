/*
 * Holds an explore response: the market, the matched vintages with their prices, the number of
 * records matched, and the facet counts.
 */
package com.soltator.restmanager.vivinomodels;

import com.soltator.restmanager.jsonModels.MarketBackend;
import java.util.List;

public class ExploreResult implements java.io.Serializable {
    public MarketBackend market;
    public List<MatchBackend> matches;
    public int records_matched;
    public Facets facets;
}
