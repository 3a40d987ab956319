package com.soltator.restmanager.vivinomodels;

import com.soltator.databasemanager.vivinomodels.CellarHistory;
public class CellarHistoryBackend extends CellarHistory {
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
