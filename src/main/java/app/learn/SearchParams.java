/*
 * Serializable holder of search filter criteria whose public fields are set directly. Object
 * fields start as null, while inStock defaults to false.
 */
package app.learn;

import com.soltator.databasemanager.othermodels.PriceAvailabilityType;
import com.soltator.models.PairF;

import java.io.Serializable;
import java.util.Currency;
import java.util.List;

public final class SearchParams implements Serializable {
    public String keyword;
    public List<Long> countryIds;
    public List<Long> regionIds;
    public Float minPrice;
    public Float maxPrice;
    public Float minRating;
    public PriceAvailabilityType availabilityType;
    public Currency currency;
    public Integer vintage;
    public PairF fizziness;
    public PairF acidity;
    public PairF intensity;
    public boolean inStock;
    public PairF sweetness;
    public PairF tannin;
}
