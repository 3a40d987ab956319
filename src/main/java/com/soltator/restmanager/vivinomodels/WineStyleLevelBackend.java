package com.soltator.restmanager.vivinomodels;

public class WineStyleLevelBackend {
    public Object thresholds;
    public int thresholds_ratings_count;

    public void setThresholds_ratings_count(int thresholds_ratings_count) {
        this.thresholds_ratings_count = thresholds_ratings_count;
    }
}
