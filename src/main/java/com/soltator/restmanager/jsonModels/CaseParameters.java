/*
 * Parameters of a mixed case, as a merchandizing campaign carries them. Gson reads them from JSON
 * under the snake_case names: style, price limits, minimum rating, offers flag, merchant, and
 * lists of wine types, countries, grapes and regions.
 */
package com.soltator.restmanager.jsonModels;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class CaseParameters implements java.io.Serializable {
    @SerializedName("wine_style_id")
    public Long wineStyleId;
    /**
     * The primitive float fields read as 0 when the JSON lacks them, while the boxed Long, Boolean
     * and List fields stay null.
     */
    @SerializedName("max_case_price")
    public float maxCasePrice;
    @SerializedName("min_bottle_price")
    public float minBottlePrice;
    @SerializedName("offers_only")
    public Boolean offersOnly;
    @SerializedName("min_rating")
    public float minRating;
    @SerializedName("merchant_id")
    public Long merchantId;
    @SerializedName("wine_type_ids")
    public List<Integer> wineTypeIds;
    @SerializedName("country_codes")
    public List<String> countryCodes;
    @SerializedName("grape_ids")
    public List<Long> grapeIds;
    @SerializedName("grape_filter")
    public String grapeFilter;
    @SerializedName("region_ids")
    public List<Long> regionIds;
}
