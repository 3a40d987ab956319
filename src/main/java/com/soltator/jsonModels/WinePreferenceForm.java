package com.soltator.jsonModels;

import com.soltator.restmanager.vivinomodels.UserWinePreferenceBasicBackend;

import com.google.gson.annotations.SerializedName;
import com.soltator.restmanager.vivinomodels.WineTypeBackend;
import java.util.List;

public class WinePreferenceForm implements java.io.Serializable {
    @SerializedName("wine_types")
    public List<WineTypeBackend> wineTypes;
    public List<UserWinePreferenceBasicBackend> interested;
    public List<UserWinePreferenceBasicBackend> uninterested;
}
