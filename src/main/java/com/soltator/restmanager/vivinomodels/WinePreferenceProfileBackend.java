/*
 * A user's taste profile: preference lists for uninterested, interested and wine types, plus a
 * bottle price preference, with the last two read from snake_case keys.
 */
package com.soltator.restmanager.vivinomodels;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class WinePreferenceProfileBackend implements java.io.Serializable {
    public List<UserWinePreferenceBackend> uninterested;
    public List<UserWinePreferenceBackend> interested;
    @SerializedName("wine_types")
    public List<UserWinePreferenceBackend> wineTypes;
    @SerializedName("price_preferences")
    public PricePreferences pricePreferences;

    /** The user's bottle price preference; mean is null when unknown. */
    public static class PricePreferences implements java.io.Serializable {
        public Float mean;
    }
}
