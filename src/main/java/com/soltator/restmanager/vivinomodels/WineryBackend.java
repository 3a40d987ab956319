package com.soltator.restmanager.vivinomodels;

public class WineryBackend {
    public long id;
    public String seo_name;
    public String background_image;
    public String local_region;

    public long getId() {
        return id;
    }

    public void setLocal_region(String local_region) {
        this.local_region = local_region;
    }
}
