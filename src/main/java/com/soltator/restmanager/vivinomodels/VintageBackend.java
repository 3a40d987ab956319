package com.soltator.restmanager.vivinomodels;

import com.google.gson.annotations.SerializedName;

public class VintageBackend {
    public WineBackend wine;
    public WineImageBackend image;
    public String ranking;
    public long id;
    public Object local_statistics;
    public Long wine_id;
    @SerializedName("vintage_ranking")
    public Object vintageRanking;
    public String year;

    public long getId() {
        return id;
    }

    public Object getLocal_statistics() {
        return local_statistics;
    }

    public Object getVintageRanking() {
        return vintageRanking;
    }

    public Long getWine_id() {
        return wine_id;
    }

    public String getYear() {
        return year;
    }

    public void setWine_id(Long wine_id) {
        this.wine_id = wine_id;
    }
}
