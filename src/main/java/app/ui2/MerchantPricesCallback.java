/*
 * Handles the merchant price response for one vintage, counting merchants that have status 3 and a
 * non-empty price list. When the count is positive, it is stored under the vintage id in the
 * shared map and the success callback fires. A network failure, an unsuccessful response, a null
 * body or a zero count removes the vintage's entry instead.
 */
package app.ui2;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import com.soltator.databasemanager.vivinomodels.Merchant;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.jsonModels.MerchantCheckoutPricesAndAvailability;
import com.soltator.jsonModels.MerchantWithCheckoutPrices;

import java.util.HashMap;

public final class MerchantPricesCallback implements Callback<MerchantCheckoutPricesAndAvailability> {

    /**
     * This map is owned by the caller and shared with it, with vintage ids as keys and qualifying
     * merchant counts as values.
     */
    public final HashMap merchantCounts;

    public final Vintage vintage;

    public final CartSummaryUtils.SuccessCallback callback;

    public MerchantPricesCallback(Vintage vintage, CartSummaryUtils.SuccessCallback successCallback, HashMap hashMap) {
        merchantCounts = hashMap;

        this.vintage = vintage;
        callback = successCallback;

    }

    @Override
    public final void onFailure(Call<MerchantCheckoutPricesAndAvailability> call, Throwable th) {
        Long vintageId = vintage.getId();
        merchantCounts.remove(vintageId);
    }

    @Override
    public final void onResponse(Call<MerchantCheckoutPricesAndAvailability> call, Response<MerchantCheckoutPricesAndAvailability> apiResponse) {
        int merchantCount = 0;
        if (apiResponse.isSuccessful()) {
            MerchantCheckoutPricesAndAvailability merchantCheckoutPricesAndAvailability = apiResponse.body();
            if (merchantCheckoutPricesAndAvailability != null) {
                if (merchantCheckoutPricesAndAvailability.merchants_with_prices != null) {
                    for (MerchantWithCheckoutPrices merchantWithCheckoutPrices : merchantCheckoutPricesAndAvailability.merchants_with_prices) {
                        Merchant merchant = merchantWithCheckoutPrices.merchant;
                        // A merchant counts only when all four conditions hold, so a merchant with
                        // status 3 but a null or empty price list is skipped.
                        if (merchant != null && merchant.getStatus() == 3 && merchantWithCheckoutPrices.prices != null && !merchantWithCheckoutPrices.prices.isEmpty()) {
                            merchantCount++;
                        }
                    }
                }
            }
            // The callback is reached only from this branch, so callers are not notified when no
            // merchant qualifies.
            if (merchantCount > 0) {
                merchantCounts.put(vintage.getId(), merchantCount);
                callback.onSuccess();
                return;
            }
        }

        merchantCounts.remove(vintage.getId());
    }
}
