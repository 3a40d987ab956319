package com.soltator.fragments;

import com.soltator.databasemanager.vivinomodels.Vintage;

import java.util.Comparator;

/**
 * Orders a wine's vintages newest year first. A year that is not a number (or none) sorts after
 * every numbered year.
 */
public final class VintageComparator implements Comparator<Vintage> {

    private static int yearOf(Vintage vintage) {
        try {
            return Integer.parseInt(vintage.getYear().trim());
        } catch (RuntimeException e) {
            return Integer.MIN_VALUE;
        }
    }

    @Override
    public int compare(Vintage first, Vintage second) {
        return Integer.compare(yearOf(second), yearOf(first));
    }
}
