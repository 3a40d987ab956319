/*
 * Four fixed constants, ratings, scans, lookups and not applicable, with no behavior.
 */
package com.soltator.databasemanager.vivinomodels;

public enum Source {
    RATINGS,
    SCANS,
    LOOKUPS,
    NOT_APPLICABLE
}
