/*
 * Enumerates winery review states; Completed is its only constant.
 */
package com.soltator.databasemanager.othermodels;

public enum WineryReviewStatus {
    Completed
}
