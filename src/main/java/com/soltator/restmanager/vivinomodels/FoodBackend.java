/*
 * Adds to the stored Food the background image object the backend nests.
 */
package com.soltator.restmanager.vivinomodels;

import com.soltator.databasemanager.vivinomodels.Food;
public class FoodBackend extends Food {
    public WineImageBackend background_image;
}
