/*
 * Three constants; reordering them changes each one's ordinal().
 */
package com.soltator.databasemanager.vivinomodels;

public enum WinePreferenceGroup {
    INTERESTED,
    UNINTERESTED,
    WINE_TYPES
}
