/*
 * Pairs a flavor keyword with its flavor group.
 */
package com.soltator.restmanager.vivinomodels;

import com.google.gson.annotations.SerializedName;
import com.soltator.databasemanager.othermodels.FlavorGroup;
import com.soltator.jsonModels.FlavorKeyword;

/** A flavor keyword together with the flavor group it belongs to. */
public class FlavorKeywordAndGroup implements java.io.Serializable {
    /**
     * Gson reads and writes both fields under snake_case keys, not under their Java names.
     */
    @SerializedName("flavor_keyword")
    public FlavorKeyword flavorKeyword;
    @SerializedName("flavor_group")
    public FlavorGroup flavorGroup;

    /**
     * Stores both references as given; neither is checked for null.
     */
    public FlavorKeywordAndGroup(FlavorKeyword flavorKeyword, FlavorGroup flavorGroup) {
        this.flavorKeyword = flavorKeyword;
        this.flavorGroup = flavorGroup;
    }
}
