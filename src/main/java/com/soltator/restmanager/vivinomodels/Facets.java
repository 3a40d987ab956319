package com.soltator.restmanager.vivinomodels;

import java.util.List;

public class Facets implements java.io.Serializable {
    public String wine_origin_countries;
    public String country_codes;
    public List<Long> grape_ids;
    public List<Long> wine_style_ids;
    public List<Long> region_ids;
    public List<Long> bottle_size_ids;
    public List<Long> merchant_ids;
    public String wine_years;
    public List<Long> food_ids;
}
