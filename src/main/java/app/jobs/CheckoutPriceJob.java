/*
 * Prices each cart item's vintage at one merchant, the one whose id equals priceListId, and
 * reports the outcome on the event bus. For each vintage it fetches merchant prices, then requests
 * a subtotal for that merchant's first price. A successful reply becomes a WineListParams.Entry.
 * Vintages without an entry stay in the second list of WineListParams. If no vintage got one, a
 * TextFlagParams carries the cart id and whether a merchant with status 3 was seen.
 */
package app.jobs;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import app.campaign.OrderHistoryHelper;
import app.holders.TextFlagParams;
import app.holders.WineListParams;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.Address;
import com.soltator.jsonModels.MerchantCheckoutPricesAndAvailability;
import com.soltator.jsonModels.MerchantWithCheckoutPrices;
import com.soltator.jsonModels.PurchaseItem;
import com.soltator.jsonModels.Subtotal;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import network2.ApiClient;

public final class CheckoutPriceJob extends BaseJob {

  public final String cartId;
  public final List<PurchaseItem> purchaseItems;
  public final Long priceListId;

  public CheckoutPriceJob(String cartId, List<PurchaseItem> purchaseItems, Long priceListId) {
    super(2, CheckoutPriceJob.class.getSimpleName());
    this.cartId = cartId;
    this.purchaseItems = purchaseItems;
    this.priceListId = priceListId;
  }

  @Override
  public final void onRun() throws Throwable {
    final Context context = getApplicationContext();
    final SharedPreferences preferences = CoreApplication.instance.getPrefs();

    // Country falls back to an empty string, while the raw state may be null. The raw state goes
    // to the price lookup, and its derived code goes to the subtotal call.
    final String countryId = preferences.getString("pref_key_country", "");
    String string2 = CoreApplication.instance.getPrefs().getString("pref_key_state", null);
    final String stateCode = Address.getStateCode(string2, context.getResources());

    final String cartId = this.cartId;
    final List<PurchaseItem> items = purchaseItems;
    // Nothing to price: report the cart with the flag false and make no network calls.
    if (items == null || items.isEmpty() || priceListId == null) {
      postEvent(new TextFlagParams(cartId, false));
      return;
    }

    final ArrayList<WineListParams.Entry> checkoutEntries = new ArrayList<>();
    // Starts as every vintage id sent for pricing. Ids that receive an entry are removed at the
    // end.
    final ArrayList<Long> onTheFlyList = new ArrayList<>();

    boolean hasClosedMerchant = false;
    retrofit2.Response<MerchantCheckoutPricesAndAvailability> responsePricesAndAvailability;
    for (final PurchaseItem item : items) {
      if (item.vintage != null) {
        onTheFlyList.add(item.vintage.getId());
        try {
          responsePricesAndAvailability = ApiClient.getInstance().getRestInterface()
              .getMerchantCheckoutPricesAndAvailability(item.vintage.getId(), countryId, string2).execute();
          if (responsePricesAndAvailability.isSuccessful()) {
            final MerchantCheckoutPricesAndAvailability pricesAndAvailability = responsePricesAndAvailability.body();
            if (pricesAndAvailability.merchants_with_prices != null && !pricesAndAvailability.merchants_with_prices.isEmpty()) {
              for (MerchantWithCheckoutPrices mp : pricesAndAvailability.merchants_with_prices) {
                if (mp.merchant == null) continue;
                if (mp.merchant.getId() == priceListId.longValue()) {
                  if (mp.prices != null) {
                    if (!mp.prices.isEmpty()) {
                      String subtotalString = null;
                      final retrofit2.Response<Subtotal> response = ApiClient.getInstance().getRestInterface()
                          .subtotal(mp.prices.get(0).id, null, null, countryId, stateCode)
                          .execute();
                      if (response.isSuccessful()) {
                        // subtotalString ends up holding the vintage image uri text, or null when
                        // there is no image; it never holds a subtotal.
                        Uri imageUri = OrderHistoryHelper.getVintageImageUri(item);
                        if (imageUri != null) {
                          subtotalString = imageUri.toString();
                        }
                        final WineListParams.Entry entry = new WineListParams.Entry(
                            /*  key= */item.vintage.getId(),
                            /* value= */response.body().bottleCount,
                            /*  uri= */subtotalString,
                            /*  id= */mp.prices.get(0).id);
                        checkoutEntries.add(entry);
                      }
                      // only the first merchant with prices is used
                      break;
                    }
                  }
                }
                // Runs for each merchant that does not break out first. The priced merchant breaks
                // before reaching here, so its status is not read.
                if (mp.merchant.getStatus() == 3) {
                  hasClosedMerchant = true;
                }
              }
            }
          }
        } catch (IOException ignored) {
        }
      }
    }

    if (!checkoutEntries.isEmpty()) {
      for (WineListParams.Entry entry : checkoutEntries) {
        // Leaves only the ids of vintages without an entry, e.g. [5, 7] with an entry for 5
        // becomes [7].
        onTheFlyList.remove(entry.key);
      }
      postEvent(new WineListParams(checkoutEntries, onTheFlyList));
    } else {
      // Also reached when prices were found but every subtotal call failed.
      postEvent(new TextFlagParams(cartId, hasClosedMerchant));
    }
  }
}
