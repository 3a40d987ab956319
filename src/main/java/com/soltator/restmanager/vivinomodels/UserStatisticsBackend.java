/*
 * Adds the user's price range, as a nested object, to the stored user statistics.
 */
package com.soltator.restmanager.vivinomodels;

import com.soltator.databasemanager.vivinomodels.UserPriceRange;
import com.soltator.databasemanager.vivinomodels.UserStatistics;
public class UserStatisticsBackend extends UserStatistics {
    public UserPriceRange price_range;
}
