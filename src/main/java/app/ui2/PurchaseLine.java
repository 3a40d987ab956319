/*
 * Exposes one PurchaseItem as a cart summary line in the given currency, always valid and never
 * discounted.
 */
package app.ui2;

import com.soltator.jsonModels.PurchaseItem;
import com.soltator.restmanager.vivinomodels.VintageBackend;

import java.math.BigDecimal;
import java.util.Currency;

public final class PurchaseLine implements CartSummaryUtils.CartSummaryViewHolder.CartSummaryItem {

  public final PurchaseItem item;
  public final boolean useTotalAmount;
  public final Currency currency;

  public PurchaseLine(final PurchaseItem item, final boolean useTotalAmount, final Currency currency) {
    this.item = item;
    this.useTotalAmount = useTotalAmount;
    this.currency = currency;
  }

  @Override
  public boolean hasDiscount() {
    return false;
  }

  @Override
  public BigDecimal getDiscountAmount() {
    return null;
  }

  @Override
  public int getItemCount() {
    // The count is bottleCount, while the computed subtotal uses unit_count.
    return item.bottleCount;
  }

  @Override
  public BigDecimal getSubtotal() {
    // Either the item's total_amount or unit_price times unit_count, e.g. 12.50 × 3 = 37.50.
    return useTotalAmount ? item.total_amount : item.unit_price.multiply(BigDecimal.valueOf(item.unit_count));
  }

  @Override
  public Currency getCurrency() {
    return currency;
  }

  @Override
  public VintageBackend getVintage() {
    return item.vintage;
  }

  @Override
  public boolean isValid() {
    return true;
  }
}
