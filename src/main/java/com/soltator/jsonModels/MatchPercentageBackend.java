package com.soltator.jsonModels;

import com.google.gson.annotations.SerializedName;

/**
 * A match percentage together with the status the server sends with it.
 */
public class MatchPercentageBackend implements java.io.Serializable {
    @SerializedName("match_percentage")
    public float matchPercentage;
    public com.soltator.databasemanager.vivinomodels.MatchPercentage.Status status;
}
