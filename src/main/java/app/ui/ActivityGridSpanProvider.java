/*
 * Supplies a fixed fact type for a wine-facts list entry, chosen by the mode given at
 * construction.
 */
package app.ui;

import app.reviews.WineFactsAdapter;

import com.soltator.activities.VintageDetailsActivity;

public final class ActivityGridSpanProvider implements WineFactsAdapter.WineFactItem {
    public final int mode;

    public ActivityGridSpanProvider(int mode) {
        this.mode = mode;
    }

    @Override
    public final int getFactType() {
        int value;
        // Mode 0 yields type 2; every other mode, negative ones included, yields type 7.
        switch (this.mode) {
            case 0:
                value = VintageDetailsActivity.DEFAULT_VALUE;
                return 2;
            default:
                value = VintageDetailsActivity.DEFAULT_VALUE;
                return 7;
        }
    }
}
