package com.soltator.restmanager.vivinomodels;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class RegionBackend {

    public static class Statistics {
    }

    public WineImageBackend background_image;
    public Object statistics;
    @SerializedName("parent_regions")
    public List<RegionBackend> parentRegions;
    @SerializedName("sub_regions")
    public List<RegionBackend> subRegions;
    public List<Long> grapes;
    public long id;
    public Long parent_id;
    public String name;
    public String country;
    @SerializedName("wine_image")
    public WineImageBackend wineImage;

    public String getCountry() {
        return country;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Long getParent_id() {
        return parent_id;
    }

    public WineImageBackend getWineImage() {
        return wineImage;
    }
}
