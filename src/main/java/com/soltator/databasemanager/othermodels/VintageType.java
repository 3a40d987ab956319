/*
 * Enumerates whether a vintage is a single vintage or mixed.
 */
package com.soltator.databasemanager.othermodels;

public enum VintageType {
    VINTAGE_WINE,
    MIXED_VINTAGE
}
