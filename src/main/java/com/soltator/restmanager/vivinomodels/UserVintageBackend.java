/*
 * Extends the stored UserVintage with the nested objects the backend sends: image, scan place,
 * label scan, price, review, drinking window, vintage and corrections, plus the deletion and
 * update times and the label id.
 */
package com.soltator.restmanager.vivinomodels;

import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.google.gson.annotations.SerializedName;
import com.soltator.jsonModels.PlaceBackend;

public class UserVintageBackend extends UserVintage {
    public WineImageBackend image;
    public PlaceBackend scan_location;
    /**
     * Kept as raw text; nothing in this class parses it.
     */
    public String deleted_at;
    public Long label_id;
    public LabelScanBackend label_scan;
    public PriceBackend price;
    public ReviewBackend review;
    public com.soltator.databasemanager.vivinomodels.DrinkingWindow drinking_window;
    public VintageBackend vintage;
    public com.soltator.databasemanager.vivinomodels.Corrections corrections;
    public String updated_at;

    public String getUpdated_at() {
        return updated_at;
    }
}
