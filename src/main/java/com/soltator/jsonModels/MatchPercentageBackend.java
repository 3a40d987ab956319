package com.soltator.jsonModels;

import com.google.gson.annotations.SerializedName;

public class MatchPercentageBackend implements java.io.Serializable {
    @SerializedName("match_percentage")
    public float matchPercentage;
    public String status;
}
