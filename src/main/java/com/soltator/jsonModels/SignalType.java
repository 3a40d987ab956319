package com.soltator.jsonModels;

import com.google.gson.annotations.SerializedName;

/**
 * A kind of taste signal the backend accepts (name) and whether it is collected (active).
 */
public class SignalType implements java.io.Serializable {
    public Name name;
    public boolean active;

    /** Signal names: likes and dislikes of wines, styles, grapes and regions, and lookups. */
    public enum Name {
        @SerializedName("mfy_wine_pos") MFY_WINE_POS,
        @SerializedName("mfy_wine_neg") MFY_WINE_NEG,
        @SerializedName("uwp_wine_pos") UWP_WINE_POS,
        @SerializedName("uwp_wine_neg") UWP_WINE_NEG,
        @SerializedName("uwp_wine_price") UWP_WINE_PRICE,
        @SerializedName("uwp_wine_type") UWP_WINE_TYPE,
        @SerializedName("uwp_wine_types") UWP_WINE_TYPES,
        @SerializedName("uwp_wine_region_pos") UWP_WINE_REGION_POS,
        @SerializedName("uwp_wine_region_neg") UWP_WINE_REGION_NEG,
        @SerializedName("uwp_regional_style_pos") UWP_REGIONAL_STYLE_POS,
        @SerializedName("uwp_regional_style_neg") UWP_REGIONAL_STYLE_NEG,
        @SerializedName("uwp_grape_type_pos") UWP_GRAPE_TYPE_POS,
        @SerializedName("uwp_grape_type_neg") UWP_GRAPE_TYPE_NEG,
        @SerializedName("uwp_style_lookup") UWP_STYLE_LOOKUP,
        @SerializedName("uwp_grape_lookup") UWP_GRAPE_LOOKUP,
        @SerializedName("uwp_region_lookup") UWP_REGION_LOOKUP
    }
}
