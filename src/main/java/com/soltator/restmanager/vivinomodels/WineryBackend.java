/*
 * Response model for a winery, adding the background image the server sends.
 */
package com.soltator.restmanager.vivinomodels;

import com.soltator.databasemanager.vivinomodels.Winery;
public class WineryBackend extends Winery {
    public WineImageBackend background_image;
}
