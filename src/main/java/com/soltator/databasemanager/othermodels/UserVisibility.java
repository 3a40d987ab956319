/*
 * Enumerates who something is visible to: all, authorized or none.
 */
package com.soltator.databasemanager.othermodels;

public enum UserVisibility {
    all,
    authorized,
    none
}
