package com.soltator.restmanager.vivinomodels;

import com.google.gson.annotations.SerializedName;

public class UserWinePreferenceBackend implements java.io.Serializable {
    @SerializedName("object_type_id")
    public Long objectTypeId;
    @SerializedName("type_of")
    public String typeOf;
    @SerializedName("object_id")
    public long objectId;
    public long id;
    public String source;
    public Object details;
}
