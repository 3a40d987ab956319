package com.soltator.restmanager.vivinomodels;

public class CountryBackend {
    public RegionBackend largest_region;
    public String code;
    public long id;
    public Long region_id;

    public String getCode() {
        return code;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setRegion_id(Long region_id) {
        this.region_id = region_id;
    }
}
