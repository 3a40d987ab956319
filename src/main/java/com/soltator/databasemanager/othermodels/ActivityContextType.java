/*
 * Context types of activity entries; milestone is the only constant.
 */
package com.soltator.databasemanager.othermodels;

public enum ActivityContextType {
    milestone
}
