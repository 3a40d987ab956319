/*
 * Maps a position to a wine fact type: 0 gives 11, 1 gives 4, and any other value, negative ones
 * included, gives 9.
 */
package app.ui;

import app.reviews.WineFactsAdapter;

public final class SortTypeIdProvider implements WineFactsAdapter.WineFactItem {
    public final int index;

    public SortTypeIdProvider(int index) {
        this.index = index;
    }

    @Override // app.reviews.WineFactsAdapter.WineFactItem
    public final int getFactType() {
        switch (this.index) {
            case 0:
                return 11;
            case 1:
                return 4;
            default:
                return 9;
        }
    }
}
