package com.soltator.models;

import com.soltator.databasemanager.othermodels.WineType;

/** The share of one wine type in the user's taste profile, and whether it was declared or inferred. */
public class WineTypeRatioModel {
    private final WineType wineType;
    private final float ratio;
    private final String type;

    public WineTypeRatioModel(WineType wineType, float ratio, String type) {
        this.wineType = wineType;
        this.ratio = ratio;
        this.type = type;
    }

    public WineType getWineType() {
        return wineType;
    }

    public float getRatio() {
        return ratio;
    }

    public String getType() {
        return type;
    }
}
