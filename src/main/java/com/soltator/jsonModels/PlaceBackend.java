package com.soltator.jsonModels;

import com.soltator.databasemanager.vivinomodels.Place;
import com.soltator.restmanager.vivinomodels.Location;

/**
 * A place as the server sends it: the stored Place columns plus the nested location, references
 * and statistics, which PlaceSaver flattens into those columns before saving.
 */
public class PlaceBackend extends Place {
    public Location location;
    public Double latitude;
    public Double longitude;
    public PlaceReferences references;
    public Statistics statistics;

    public static class Statistics implements java.io.Serializable {
        public int vintages_count;
        public int bought_vintages_count;
        public int user_vintages_count;
    }
}
