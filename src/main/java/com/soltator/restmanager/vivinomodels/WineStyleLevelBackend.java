package com.soltator.restmanager.vivinomodels;

import com.soltator.databasemanager.vivinomodels.WineStyleLevel;
public class WineStyleLevelBackend extends WineStyleLevel {
    public Thresholds thresholds;

    /** What a user needs to reach the level: a number of ratings. */
    public static class Thresholds implements java.io.Serializable {
        public int ratings_count;
    }
}
