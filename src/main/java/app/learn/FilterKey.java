/*
 * Serializable, cloneable key for one filter choice: a category type plus a value, with mutable
 * enabled and expanded flags and a FilterCategory2 derived from the type.
 */
package app.learn;

import app.filter2.CategoryType;

import java.io.Serializable;

import on.FilterCategory2;

public final class FilterKey implements Serializable, Cloneable {
    public final CategoryType type;
    public final String value;
    public boolean enabled, expanded;
    public FilterCategory2 category;

    public FilterKey(CategoryType type, String value, boolean expanded) {
        this.type = type;
        this.value = value;
        this.expanded = expanded;

        // The category is chosen by the enum's ordinal, so reordering CategoryType constants
        // changes the mapping; ordinals 0 and 8, and any others not listed, leave category null.
        switch (type.ordinal()) {
            case 1:
                category = FilterCategory2.COUNTRY;
                break;
            case 2:
                category = FilterCategory2.GRAPE;
                break;
            case 3:
                category = FilterCategory2.PAIRING;
                break;
            case 4:
                category = FilterCategory2.TYPE;
                break;
            case 5:
                category = FilterCategory2.STYLE;
                break;
            case 6:
                category = FilterCategory2.REGION;
                break;
            case 7:
                category = FilterCategory2.BOTTLE_SIZE;
                break;
            case 9:
                category = FilterCategory2.VINTAGE;
                break;
            case 10:
            case 11:
            case 12:
                category = FilterCategory2.SPECIAL;
                break;
            default:
                break;
        }
    }

    /**
     * Object.clone makes a shallow field-by-field copy.
     */
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Equality and hashCode use only type and value, so keys differing only in enabled, expanded
     * or category are equal and collapse into one entry in a set or map.
     */
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final FilterKey key = (FilterKey) o;

        if (type != key.type) return false;
        return !(value != null ? !value.equals(key.value) : key.value != null);
    }

    public int hashCode() {
        int result = type != null ? type.hashCode() : 0;
        result = 31 * result + (value != null ? value.hashCode() : 0);
        return result;
    }
}
