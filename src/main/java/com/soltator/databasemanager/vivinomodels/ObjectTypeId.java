package com.soltator.databasemanager.vivinomodels;

/**
 * Fixed set of four object kinds: grape, region, style and wine type.
 */
public enum ObjectTypeId {
    GRAPE,
    REGION,
    STYLE,
    WINE_TYPE
}
