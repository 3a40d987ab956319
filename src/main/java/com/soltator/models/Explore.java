package com.soltator.models;

import androidx.collection.LongSparseArray;

import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.restmanager.jsonModels.PriceAvailabilityResponse;

import java.util.Currency;
import java.util.List;

/**
 * An explore search shown in a chapter; its results are loaded once per item. The query and how
 * many wines to show come with the chapter; the rest is filled in when the search has run.
 */
public class Explore extends ChapterContentItemBase {
    public String exploreQuery;
    public int numberOfWines;
    public boolean showAll;

    public transient String url;
    public transient boolean callComplete;
    public transient int recordsMatched;
    public transient List<Vintage> vintages;
    public transient LongSparseArray<PriceAvailabilityResponse.Price> priceMap;
    public transient Currency currency;
}
