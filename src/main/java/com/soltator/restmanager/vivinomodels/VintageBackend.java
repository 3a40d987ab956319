/*
 * Extends the stored Vintage with its nested wine, image, ranking and statistics, which
 * UserVintageUnifiedBackend walks for its getters.
 */
package com.soltator.restmanager.vivinomodels;

import com.soltator.databasemanager.vivinomodels.Vintage;
import com.google.gson.annotations.SerializedName;

public class VintageBackend extends Vintage {
    public WineBackend wine;
    public WineImageBackend image;
    public com.soltator.databasemanager.vivinomodels.VintageRanking ranking;
    public com.soltator.databasemanager.vivinomodels.VintageStatistics statistics;
}
