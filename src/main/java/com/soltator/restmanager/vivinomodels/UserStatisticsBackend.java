package com.soltator.restmanager.vivinomodels;

import com.soltator.databasemanager.vivinomodels.UserStatistics;
public class UserStatisticsBackend extends UserStatistics {
    public PriceRange price_range;
}
