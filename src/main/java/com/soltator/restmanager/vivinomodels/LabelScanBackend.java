package com.soltator.restmanager.vivinomodels;

import com.soltator.databasemanager.vivinomodels.LabelScan;
public class LabelScanBackend extends LabelScan {
    public WineImageBackend image;
    public Long location_id;

    public Long getLocation_id() {
        return location_id;
    }
}
