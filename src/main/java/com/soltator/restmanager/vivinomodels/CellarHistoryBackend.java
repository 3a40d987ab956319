package com.soltator.restmanager.vivinomodels;

public class CellarHistoryBackend {
    public String history;
    public int available;
    public Long vintage_id;

    public int getAvailable() {
        return available;
    }

    public void setVintage_id(Long vintage_id) {
        this.vintage_id = vintage_id;
    }
}
