package com.soltator.restmanager.jsonModels;

import com.google.gson.annotations.SerializedName;

/**
 * How a merchandizing campaign is placed: its campaign id, where on the market page it goes
 * (section and index) and the category group it belongs to.
 */
public class MerchandizingConfig implements java.io.Serializable {
    @SerializedName("campaign_id")
    public String campaignId;
    public Location location;
    @SerializedName("category_group")
    public String categoryGroup;
    @SerializedName("category_group_name")
    public String categoryGroupName;

    /** Sections of the market page a campaign can be placed in. */
    public enum Section {
        @SerializedName("top")
        TOP,
        @SerializedName("above_supercards")
        ABOVE_SUPERCARDS,
        @SerializedName("in_supercards")
        IN_SUPERCARDS,
        @SerializedName("below_supercards")
        BELOW_SUPERCARDS
    }

    /** A section and the position within it. */
    public static class Location implements java.io.Serializable {
        public Section section;
        public int index;

        public Section getSection() {
            return section;
        }
    }
}
