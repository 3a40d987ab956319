/*
 * Splits a response's merchant price entries into in-stock and out-of-stock lists and counts the
 * in-stock ones.
 */
package app.checkout2;

import com.soltator.databasemanager.vivinomodels.Merchant;
import com.soltator.jsonModels.MerchantCheckoutPricesAndAvailability;
import com.soltator.jsonModels.MerchantWithCheckoutPrices;

import java.util.ArrayList;

public final class MerchantAvailabilityFilter {

  public ArrayList<MerchantWithCheckoutPrices> inStock = new ArrayList<>();
  public ArrayList<MerchantWithCheckoutPrices> outOfStock = new ArrayList<>();
  public int inStockCount = 0;

  public void updateAvailability(MerchantCheckoutPricesAndAvailability data) {
    // The count resets on every call, but when data or its list is null the two lists keep their
    // previous contents.
    this.inStockCount = 0;
    if (data != null && data.merchants_with_prices != null) {

      this.inStock = new ArrayList<MerchantWithCheckoutPrices>();
      this.outOfStock = new ArrayList<MerchantWithCheckoutPrices>();

      for (MerchantWithCheckoutPrices item : data.merchants_with_prices) {
        Merchant merchant = item.merchant;
        // Entries without a merchant, or whose merchant has no country, go into neither list.
        if (merchant == null || merchant.getCountry() == null) continue;
        // Only status 3 counts as in stock; e.g. statuses [3, 1, 3] give two in-stock entries and
        // one out-of-stock entry.
        if (item.merchant.getStatus() == 3) {
          inStock.add(item);
          this.inStockCount++;
        } else {
          outOfStock.add(item);
        }
      }
    }
  }
}
