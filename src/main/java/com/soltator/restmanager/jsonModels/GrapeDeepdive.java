package com.soltator.restmanager.jsonModels;

import com.google.gson.annotations.SerializedName;
import com.soltator.restmanager.vivinomodels.FoodBackend;
import java.util.ArrayList;

public class GrapeDeepdive implements java.io.Serializable {
    public String description;
    public String acidity;
    public String body;
    public int color;
    @SerializedName("body_description")
    public String bodyDescription;
    @SerializedName("flavor_profile")
    public String flavorProfile;
    @SerializedName("originating_grapes")
    public String originatingGrapes;
    public String aliases;
    @SerializedName("top_countries_of_use")
    public String topCountriesOfUse;
    @SerializedName("top_types")
    public String topTypes;
    @SerializedName("main_region")
    public String mainRegion;
    public ArrayList<FoodBackend> food;
}
