/*
 * Adds to the stored WineCritic the nested image object sent with it.
 */
package com.soltator.restmanager.vivinomodels;

import com.soltator.databasemanager.vivinomodels.WineCritic;
public class WineCriticBackend extends WineCritic {
    public WineImageBackend image;
}
