package com.soltator.restmanager.vivinomodels;

import com.google.gson.annotations.SerializedName;

public class FlavorKeywordAndGroup implements java.io.Serializable {
    @SerializedName("flavor_keyword")
    public String flavorKeyword;
    @SerializedName("flavor_group")
    public Object flavorGroup;

    public FlavorKeywordAndGroup() {
    }
}
