package com.soltator.restmanager.vivinomodels;

import com.soltator.databasemanager.vivinomodels.WineStyleLevel;
public class WineStyleLevelBackend extends WineStyleLevel {
    public Object thresholds;
}
