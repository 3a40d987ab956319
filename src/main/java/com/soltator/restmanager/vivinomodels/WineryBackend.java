package com.soltator.restmanager.vivinomodels;

import com.soltator.databasemanager.vivinomodels.Winery;
public class WineryBackend extends Winery {
}
