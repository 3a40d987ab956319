/*
 * Enumerates price availability kinds; only DEFAULT is upper-case, and the other constants keep
 * lower-case names.
 */
package com.soltator.databasemanager.othermodels;

public enum PriceAvailabilityType {
    DEFAULT,
    market,
    user,
    xdo,
    vc,
    ppc
}
