package com.soltator.restmanager.jsonModels;

public class MenuScanBasic {
    public long id;

    public long getId() {
        return id;
    }
}
