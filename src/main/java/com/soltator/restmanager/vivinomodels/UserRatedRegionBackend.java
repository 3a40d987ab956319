package com.soltator.restmanager.vivinomodels;

import com.google.gson.annotations.SerializedName;

public class UserRatedRegionBackend {
    @SerializedName("region_id")
    public Long regionId;
    @SerializedName("level_id")
    public Long levelId;
    @SerializedName("ratings_average")
    public float ratingsAverage;
    @SerializedName("ratings_count")
    public int ratingsCount;
}
