/*
 * Immutable holder for one QuickCompare, stored as passed.
 */
package app.holders;

import com.soltator.databasemanager.vivinomodels.QuickCompare;

public final class QuickCompareParams {
    public final QuickCompare quickCompare;

    public QuickCompareParams(final QuickCompare quickCompare) {
        this.quickCompare = quickCompare;
    }
}
