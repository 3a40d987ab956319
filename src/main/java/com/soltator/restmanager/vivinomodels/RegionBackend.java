/*
 * Extends the stored Region with what the backend nests in it: a background image, counts, parent
 * and sub-regions as further RegionBackend objects, and grape ids.
 */
package com.soltator.restmanager.vivinomodels;

import com.soltator.databasemanager.vivinomodels.Region;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class RegionBackend extends Region {

    /**
     * Counts for the region, read from snake_case keys; a key that is absent leaves its count at
     * 0.
     */
    public static class Statistics {
        @SerializedName("sub_regions_count")
        public int subRegionsCount;
        @SerializedName("wineries_count")
        public int wineriesCount;
        @SerializedName("wines_count")
        public int winesCount;
    }

    public WineImageBackend background_image;
    public Statistics statistics;
    /**
     * Both lists hold full region objects, so a region can carry a tree of regions several levels
     * deep.
     */
    @SerializedName("parent_regions")
    public List<RegionBackend> parentRegions;
    @SerializedName("sub_regions")
    public List<RegionBackend> subRegions;
    public List<Long> grapes;
}
