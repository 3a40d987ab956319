/*
 * Cellar history entry kinds, with two constants: add and consume.
 */
package com.soltator.databasemanager.othermodels;

public enum CellarHistoryType {
    add,
    consume
}
