/*
 * Gives each grid position a span width derived from a Factorial. Positions inside the full groups
 * of count share one width, and positions past the last full group share the leftover columns.
 */
package app.ui2;

import androidx.recyclerview.widget.GridLayoutManager;

public final class ColumnSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

  public final Factorial factors;
  public final int spanCount;

  public ColumnSpanSizeLookup(Factorial factors, int spanCount) {
    this.factors = factors;
    this.spanCount = spanCount;
  }

  @Override
  public int getSpanSize(final int position) {
    // Example: count 3 and spanCount 7 give lastGroupStart 6 and factorial 6. Positions 0 to 5 get
    // 6/3=2, and position 6 onward gets 6/1=6.
    final int lastGroupStart = spanCount / factors.count * factors.count;
    final int factorial = factors.factorial;
    final int spanSize;
    if (position > lastGroupStart - 1) {
      final int remainder = spanCount - lastGroupStart;
      if (remainder > 0) {
        spanSize = factorial / remainder;
      } else {
        spanSize = factorial / factors.count;
      }
    } else {
      spanSize = factorial / factors.count;
    }
    return spanSize;
  }
}
