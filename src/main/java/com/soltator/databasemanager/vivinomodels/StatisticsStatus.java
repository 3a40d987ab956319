/*
 * Two fixed constants, normal and below threshold, carrying no data or behavior.
 */
package com.soltator.databasemanager.vivinomodels;

public enum StatisticsStatus {
    NORMAL,
    BELOW_THRESHOLD
}
