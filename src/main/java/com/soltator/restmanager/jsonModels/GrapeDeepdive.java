/*
 * Detail of one grape as Gson reads it from JSON: its description, acidity, body and colour, and
 * its flavour profile. It also lists related and alias grapes, the countries and wine types that
 * use it most with their percent shares, a main region and foods.
 */
package com.soltator.restmanager.jsonModels;

import com.google.gson.annotations.SerializedName;
import com.soltator.restmanager.vivinomodels.FoodBackend;
import com.soltator.databasemanager.vivinomodels.Grape;
import com.soltator.restmanager.vivinomodels.RegionBackend;
import java.util.ArrayList;
import java.util.List;

public class GrapeDeepdive implements java.io.Serializable {
    public String description;
    /**
     * acidity and body are boxed, so they stay null when absent, while color is a primitive int
     * and reads as 0.
     */
    public Integer acidity;
    public Integer body;
    public int color;
    @SerializedName("body_description")
    public String bodyDescription;
    @SerializedName("flavor_profile")
    public String flavorProfile;
    @SerializedName("originating_grapes")
    public List<Grape> originatingGrapes;
    public List<Grape> aliases;
    @SerializedName("top_countries_of_use")
    public List<TopCountriesOfUse> topCountriesOfUse;
    @SerializedName("top_types")
    public List<TopTypes> topTypes;
    @SerializedName("main_region")
    public RegionBackend mainRegion;
    public ArrayList<FoodBackend> food;
}
