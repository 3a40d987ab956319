/*
 * A preference entry to send, built for one of two targets: an object, by its type and id, or a
 * wine type, by its type number and weight.
 */
package com.soltator.restmanager.vivinomodels;

import com.soltator.databasemanager.vivinomodels.ObjectTypeId;

import com.google.gson.annotations.SerializedName;

public class UserWinePreferenceBasicBackend implements java.io.Serializable {
    @SerializedName("object_type_id")
    public ObjectTypeId objectTypeId;
    @SerializedName("object_id")
    public Long objectId;
    public String source;
    @SerializedName("type_of")
    public String typeOf;
    /** A wine type's preference: its type number and weight. */
    @SerializedName("wine_type_id")
    public Integer wineTypeId;
    public Float weight;

    /**
     * No-argument constructor for Gson and for callers that set the fields directly.
     */
    public UserWinePreferenceBasicBackend() {
    }

    /**
     * Leaves wineTypeId, weight, source and typeOf null.
     */
    public UserWinePreferenceBasicBackend(ObjectTypeId objectTypeId, Long objectId) {
        this.objectTypeId = objectTypeId;
        this.objectId = objectId;
    }

    /**
     * Boxes the primitives, so (2, 0.5f) sets wineTypeId to 2 and weight to 0.5 and leaves both
     * object fields null.
     */
    public UserWinePreferenceBasicBackend(int wineTypeId, float weight) {
        this.wineTypeId = wineTypeId;
        this.weight = weight;
    }
}
