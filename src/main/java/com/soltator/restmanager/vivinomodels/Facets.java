package com.soltator.restmanager.vivinomodels;

/** The explore result's facets: per filter kind, the ids found and how many results each has. */
public class Facets implements java.io.Serializable {
    public Facet wine_origin_countries;
    public Facet country_codes;
    public Facet grape_ids;
    public Facet wine_style_ids;
    public Facet region_ids;
    public Facet bottle_size_ids;
    public Facet merchant_ids;
    public Facet wine_years;
    public Facet food_ids;
}
