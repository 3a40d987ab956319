/*
 * Response model for a wine type, adding the background image the server sends.
 */
package com.soltator.restmanager.vivinomodels;

import com.soltator.databasemanager.vivinomodels.WineType;
public class WineTypeBackend extends WineType {
    public WineImageBackend background_image;
}
