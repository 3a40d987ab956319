/*
 * Verbs of activity entries; just two lowercase constants.
 */
package com.soltator.databasemanager.othermodels;

public enum ActivityVerb {
    reviewed,
    recommended
}
