/*
 * Two fixed constants, declared and inferred, carrying no data or behavior.
 */
package com.soltator.databasemanager.vivinomodels;

public enum TypeOf {
    DECLARED,
    INFERRED
}
