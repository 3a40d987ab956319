/*
 * Adds to the stored Country a nested largest region object and a region id, settable through
 * setRegion_id.
 */
package com.soltator.restmanager.vivinomodels;

import com.soltator.databasemanager.vivinomodels.Country;
public class CountryBackend extends Country {
    public RegionBackend largest_region;
    public Long region_id;

    public void setRegion_id(Long region_id) {
        this.region_id = region_id;
    }
}
