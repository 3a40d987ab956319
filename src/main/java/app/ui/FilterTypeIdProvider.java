/*
 * Maps a position to a wine fact type: 0 gives 1, 1 gives 3, and any other value, negative ones
 * included, gives 8.
 */
package app.ui;

import app.reviews.WineFactsAdapter;

public final class FilterTypeIdProvider implements WineFactsAdapter.WineFactItem {
    public final int index;

    public FilterTypeIdProvider(int index) {
        this.index = index;
    }

    @Override // app.reviews.WineFactsAdapter.WineFactItem
    public final int getFactType() {
        switch (this.index) {
            case 0:
                return 1;
            case 1:
                return 3;
            default:
                return 8;
        }
    }
}
