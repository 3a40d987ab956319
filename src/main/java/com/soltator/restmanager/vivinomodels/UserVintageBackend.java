package com.soltator.restmanager.vivinomodels;

import com.google.gson.annotations.SerializedName;
import com.soltator.jsonModels.PlaceBackend;

public class UserVintageBackend {
    public WineImageBackend image;
    public PlaceBackend scan_location;
    public String deleted_at;
    public Long label_id;
    public LabelScanBackend label_scan;
    public PriceBackend price;
    public ReviewBackend review;
    public Object drinking_window;
    public VintageBackend vintage;
    public Object corrections;
    @SerializedName("drinking_window")
    public Object drinkingWindow;
    @SerializedName("label_scan")
    public LabelScanBackend labelScan;
    public long id;
    public String place;
    public float local_price;
    public String personal_note;
    public Long vintage_id;
    public Long local_id;
    public String local_review;
    public Long drinking_window_id;
    public String updated_at;
    public Long local_label_id;
    public int cellar_count;
    public String wishlisted_at;
    public Long price_id;
    public Long scan_location_id;
    public Long user_id;

    public int getCellar_count() {
        return cellar_count;
    }

    public long getId() {
        return id;
    }

    public LabelScanBackend getLabelScan() {
        return labelScan;
    }

    public Long getLocal_id() {
        return local_id;
    }

    public Long getLocal_label_id() {
        return local_label_id;
    }

    public String getPersonal_note() {
        return personal_note;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public Long getVintage_id() {
        return vintage_id;
    }

    public String getWishlisted_at() {
        return wishlisted_at;
    }

    public void setDrinkingWindow(Object drinkingWindow) {
        this.drinkingWindow = drinkingWindow;
    }

    public void setLabelScan(LabelScanBackend labelScan) {
        this.labelScan = labelScan;
    }

    public void setLocal_id(Long local_id) {
        this.local_id = local_id;
    }

    public void setLocal_label_id(Long local_label_id) {
        this.local_label_id = local_label_id;
    }

    public void setLocal_price(float local_price) {
        this.local_price = local_price;
    }

    public void setLocal_review(String local_review) {
        this.local_review = local_review;
    }

    public void setPersonal_note(String personal_note) {
        this.personal_note = personal_note;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public void setPrice_id(Long price_id) {
        this.price_id = price_id;
    }

    public void setScan_location_id(Long scan_location_id) {
        this.scan_location_id = scan_location_id;
    }

    public void setUser_id(Long user_id) {
        this.user_id = user_id;
    }

    public void setVintage_id(Long vintage_id) {
        this.vintage_id = vintage_id;
    }
}
