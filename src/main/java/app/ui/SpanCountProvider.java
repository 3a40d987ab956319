/*
 * Reports a fixed fact type for the vintage facts list: 13 when built with 0, and 6 for any other
 * value.
 */
package app.ui;

import app.reviews.WineFactsAdapter;
import com.soltator.activities.VintageDetailsActivity;

public final class SpanCountProvider implements WineFactsAdapter.WineFactItem {
  public final int factType;

  public SpanCountProvider(int paramInt) {
    this.factType = paramInt;
  }

  @Override
  public final int getFactType() {
    switch (this.factType) {
      case 0: {
        int var1 = VintageDetailsActivity.DEFAULT_INT;
        return 13;
      }
      default: {
        int var1 = VintageDetailsActivity.DEFAULT_INT;
        return 6;
      }
    } 
  }
}
