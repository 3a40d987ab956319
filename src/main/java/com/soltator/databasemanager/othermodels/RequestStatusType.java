/*
 * Enumerates the states of a request: none, pending, approved or ignored.
 */
package com.soltator.databasemanager.othermodels;

public enum RequestStatusType {
    none,
    pending,
    approved,
    ignored
}
