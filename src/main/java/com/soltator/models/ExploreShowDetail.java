package com.soltator.models;

import androidx.collection.LongSparseArray;

import com.soltator.restmanager.jsonModels.PriceAvailabilityResponse;
import com.soltator.restmanager.vivinomodels.ReviewBackend;
import com.soltator.databasemanager.vivinomodels.Vintage;

import java.util.Currency;
import java.util.List;

/** One explore result shown in detail: the vintage with its prices and reviews, and its page. */
public class ExploreShowDetail extends ChapterContentItemBase {
    public Vintage vintage;
    public String url;
    public boolean showAll;
    public int recordsMatched;
    public Currency currency;
    public transient LongSparseArray<PriceAvailabilityResponse.Price> priceMap;
    public transient LongSparseArray<ReviewBackend> reviewMap;
    public transient List<Long> failedReviews;
}
