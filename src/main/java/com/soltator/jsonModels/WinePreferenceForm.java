package com.soltator.jsonModels;

import com.soltator.restmanager.vivinomodels.UserWinePreferenceBasicBackend;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * The user's wine preference answers: the chosen wine types and the items they are interested and
 * not interested in. Gson maps wine_types onto wineTypes.
 */
public class WinePreferenceForm implements java.io.Serializable {
    @SerializedName("wine_types")
    public List<UserWinePreferenceBasicBackend> wineTypes;
    public List<UserWinePreferenceBasicBackend> interested;
    public List<UserWinePreferenceBasicBackend> uninterested;
}
