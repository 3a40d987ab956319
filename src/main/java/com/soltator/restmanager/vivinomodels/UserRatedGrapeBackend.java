package com.soltator.restmanager.vivinomodels;

import com.google.gson.annotations.SerializedName;

public class UserRatedGrapeBackend {
    @SerializedName("grape_id")
    public Long grapeId;
    @SerializedName("level_id")
    public Long levelId;
    @SerializedName("ratings_average")
    public float ratingsAverage;
    @SerializedName("ratings_count")
    public int ratingsCount;
}
