package com.soltator.restmanager.vivinomodels;

import java.util.List;

public class WineStyleBackend implements java.io.Serializable {

    public static class MyGrape implements java.io.Serializable {
    }

    public String grapes;
    public List<String> interesting_facts;
    public String related_wine_styles;
    public String food;
    public List<Long> region;
    public WineImageBackend background_image;
    public String name;
    public long id;
    public String seo_name;
    public Long region_id;
    public Long background_image_id;

    public long getId() {
        return id;
    }

    public void setBackground_image_id(Long background_image_id) {
        this.background_image_id = background_image_id;
    }

    public void setRegion_id(Long region_id) {
        this.region_id = region_id;
    }
}
