/*
 * Wine-fact item whose fact type is a fixed code chosen by the constructor argument. Type 0 gives
 * 12, type 1 gives 5, and any other value, negatives included, gives 10.
 */
package app.ui;

import app.reviews.WineFactsAdapter;

import com.soltator.activities.VintageDetailsActivity;

public final class ItemLimitProvider implements WineFactsAdapter.WineFactItem {
    public final int type;

    public ItemLimitProvider(int type) {
        this.type = type;
    }

    @Override
    public final int getFactType() {
        switch (this.type) {
            case 0: {
                int i = VintageDetailsActivity.DEFAULT_VALUE;
                return 12;
            }
            case 1: {
                int i = VintageDetailsActivity.DEFAULT_VALUE;
                return 5;
            }
            default: {
                int i = VintageDetailsActivity.DEFAULT_VALUE;
                return 10;
            }
        }
    }
}
