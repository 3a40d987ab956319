/*
 * Orders Country objects by name using a supplied Collator, so sorting follows that collator's
 * locale rules instead of raw character codes. It is a raw Comparator, so any argument that is not
 * a Country throws ClassCastException at the casts.
 */
package com.soltator.wineexplorer.activities;

import com.soltator.databasemanager.vivinomodels.Country;

import java.text.Collator;
import java.util.Comparator;

public final class CountryNameComparator implements Comparator {
    public final Collator collator;

    public CountryNameComparator(Collator collator) {
        this.collator = collator;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        Country country1 = (Country) o1;
        Country country2 = (Country) o2;
        String name1 = country1.getName();
        String name2 = country2.getName();
        return collator.compare(name1, name2);
    }
}
