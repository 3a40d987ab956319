package com.soltator.jsonModels;

import com.google.gson.annotations.SerializedName;

public class MatchPercentageBackend {
    @SerializedName("match_percentage")
    public float matchPercentage;
    public String status;
}
