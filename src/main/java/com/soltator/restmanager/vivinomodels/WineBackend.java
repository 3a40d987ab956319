package com.soltator.restmanager.vivinomodels;

import java.util.List;

public class WineBackend {
    public String winery;
    public WineImageBackend image;
    public List<Long> grapes;
    public RegionBackend region;
    public Long type_id;
    public long id;
    public String name;
    public Long winery_id;
    public String local_region;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Long getType_id() {
        return type_id;
    }

    public void setLocal_region(String local_region) {
        this.local_region = local_region;
    }

    public void setWinery_id(Long winery_id) {
        this.winery_id = winery_id;
    }
}
