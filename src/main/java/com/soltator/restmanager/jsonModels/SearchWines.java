/*
 * One wine search hit: wine id, winery name, wine type, wine name and label, under snake_case
 * field names.
 */
package com.soltator.restmanager.jsonModels;

public class SearchWines implements java.io.Serializable {
    public Long wine_id;
    public String winery_name;
    public com.soltator.databasemanager.othermodels.WineType wine_type;
    public String wine_name;
    public String wine_label;
}
