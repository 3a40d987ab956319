/*
 * Loads checkout prices for a market on the calling thread and posts the result to a listener
 * through PriceAvailabilityHelper.MAIN_HANDLER. Every request uses the blocking execute, so run
 * must not be called on the main thread. When both countryCode and merchantId are set, it first
 * fetches that merchant's exclusive prices and the merchant itself, and stores the vintage of the
 * first exclusive price if the database lacks it. It then fetches the market's prices for the
 * stored country and state, saves availability and merchants, and puts the exclusive merchant
 * first in the list.
 */
package app.ui2;

import model.MerchantUtils;
import model.VintageUtils;
import retrofit2.Response;

import app.ui.WinePageAvailabilityCallback;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Handler;
import android.util.Log;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.Address;
import com.soltator.databasemanager.othermodels.CheckoutPrice;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.jsonModels.ExclusiveCheckoutPricesAndAvailability;
import com.soltator.jsonModels.MerchantCheckoutPricesAndAvailability;
import com.soltator.jsonModels.MerchantWithCheckoutPrices;
import com.soltator.restmanager.vivinomodels.CheckoutPriceBackend;
import com.soltator.restmanager.vivinomodels.MerchantBackend;
import com.soltator.restmanager.vivinomodels.VintageBackend;
import com.soltator.retrofit.TopListInclude;
import com.soltator.retrofit.SoltatorGoRestInterface;

import network2.ApiClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import soltator.database.DatabaseHelper;

public final class MerchantPricesLoader implements Runnable {
    public final String countryCode;
    public final Long merchantId;
    public final long marketId;
    public final Resources resources;
    /**
     * Receives the merged result or, after a network failure in the market request, two nulls.
     */
    public final PriceAvailabilityHelper.PriceChangeListener listener;

    public MerchantPricesLoader(long marketId, Resources resources, WinePageAvailabilityCallback winePageAvailabilityCallback, Long merchantId, String countryCode) {
        this.countryCode = countryCode;
        this.merchantId = merchantId;
        this.marketId = marketId;
        this.resources = resources;
        this.listener = winePageAvailabilityCallback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ExclusiveCheckoutPricesAndAvailability exclusiveCheckoutPricesAndAvailability = null;
        MerchantBackend merchantBackend = null;
        if (this.countryCode != null && this.merchantId != null) {
            try {
                ApiClient.getInstance().getClass();
                // An IOException here or in the merchant request skips the rest of this phase, but
                // the market request below still runs.
                Response<ExclusiveCheckoutPricesAndAvailability> exclusiveResponse = ApiClient.getRestInterface().getExclusiveCheckoutPrices(this.merchantId, this.countryCode).execute();
                if (exclusiveResponse.isSuccessful()) {
                    exclusiveCheckoutPricesAndAvailability = exclusiveResponse.body();
                    ApiClient.getInstance().getClass();
                    Response<MerchantBackend> merchantResponse = ApiClient.getRestInterface().getMerchant(this.merchantId.toString()).execute();
                    // An unsuccessful merchant reply leaves merchantBackend null, which later
                    // keeps the exclusive prices out of the merged list.
                    merchantBackend = merchantResponse.isSuccessful() ? merchantResponse.body() : null;
                    if (exclusiveCheckoutPricesAndAvailability != null) {
                        ArrayList<CheckoutPriceBackend> arrayList = exclusiveCheckoutPricesAndAvailability.prices;
                        // Only the first exclusive price is checked, and only when it is present.
                        if (arrayList != null && !arrayList.isEmpty() && arrayList.get(0) != null) {
                            CheckoutPrice checkoutPrice = exclusiveCheckoutPricesAndAvailability.prices.get(0);
                            // The vintage details are requested only when that vintage id is
                            // absent from the local database.
                            if (((Vintage) DatabaseHelper.getVintageDao2().load(checkoutPrice.vintage_id)) == null) {
                                try {
                                    ApiClient.getInstance().getClass();
                                    Response<VintageBackend> vintageResponse = ApiClient.getRestInterface().getVintageDetails(String.valueOf(checkoutPrice.vintage_id), true, TopListInclude.reference, true, null, null, ApiClient.getLanguageCode(), true).execute();
                                    if (vintageResponse.isSuccessful()) {
                                        VintageUtils.saveVintage(vintageResponse.body(), false);
                                    }
                                } catch (IOException e2) {
                                    // failure to load the vintage details is ignored
                                }
                            }
                        }
                    }
                }
            } catch (IOException e) {
                Log.e("q2", "IOException: " + e);
            }
        }
        try {
            ApiClient.getInstance().getClass();
            SoltatorGoRestInterface restInterface = ApiClient.getRestInterface();
            SharedPreferences preferences = CoreApplication.instance.getPreferences();
            Long firstPriceId = null;
            // Country and state come from saved preferences, null when unset, with the state
            // converted through Address.getStateCode.
            Response<MerchantCheckoutPricesAndAvailability> response = restInterface.getMerchantCheckoutPricesAndAvailability(this.marketId, preferences.getString("pref_key_country", null), Address.getStateCode(CoreApplication.instance.getPreferences().getString("pref_key_state", null), this.resources)).execute();
            if (response.isSuccessful()) {
                MerchantCheckoutPricesAndAvailability merchantCheckoutPricesAndAvailability = response.body();
                // Availability and each returned merchant are saved here; the exclusive merchant
                // merged below is not passed to saveMerchant.
                PriceAvailabilityHelper.savePriceAvailability(this.marketId, merchantCheckoutPricesAndAvailability.availability, merchantCheckoutPricesAndAvailability.market);
                List<MerchantWithCheckoutPrices> list = merchantCheckoutPricesAndAvailability.merchants_with_prices;
                if (list != null) {
                    for (MerchantWithCheckoutPrices merchantWithPrices : list) {
                        MerchantUtils.saveMerchant(merchantWithPrices.merchant);
                    }
                }
                // Merges only when both exclusive replies arrived and the price list is non-empty.
                // Example: market merchants [A, B] and exclusive merchant M with prices [p1, p2]
                // give [M, A, B] and firstPriceId p1.id.
                if (merchantBackend != null && exclusiveCheckoutPricesAndAvailability != null) {
                    ArrayList<CheckoutPriceBackend> arrayList2 = exclusiveCheckoutPricesAndAvailability.prices;
                    if (arrayList2 != null && !arrayList2.isEmpty()) {
                        MerchantWithCheckoutPrices merchantWithCheckoutPrices = new MerchantWithCheckoutPrices();
                        merchantWithCheckoutPrices.merchant = merchantBackend;
                        merchantWithCheckoutPrices.prices = exclusiveCheckoutPricesAndAvailability.prices;
                        // A reply without merchants gets an empty list so the exclusive entry can
                        // still be inserted.
                        if (merchantCheckoutPricesAndAvailability.merchants_with_prices == null) {
                            merchantCheckoutPricesAndAvailability.merchants_with_prices = new ArrayList<>();
                        }
                        merchantCheckoutPricesAndAvailability.merchants_with_prices.add(0, merchantWithCheckoutPrices);
                        firstPriceId = merchantWithCheckoutPrices.prices.get(0).id;
                    }
                }
                // Copied into final locals because the posted lambda may capture only effectively
                // final variables.
                final MerchantCheckoutPricesAndAvailability loaded = merchantCheckoutPricesAndAvailability;
                final Long pipelinePriceId = firstPriceId;
                final PriceAvailabilityHelper.PriceChangeListener priceListener = this.listener;
                // The listener runs on the handler's thread, not this worker, with the price id
                // null unless the exclusive merge happened.
                PriceAvailabilityHelper.MAIN_HANDLER.post(() -> priceListener.onPriceChanged(loaded, pipelinePriceId));
            }
        } catch (IOException e3) {
            Log.e("q2", "IOException: " + e3);
            Handler handler = PriceAvailabilityHelper.MAIN_HANDLER;
            final PriceAvailabilityHelper.PriceChangeListener priceListener = this.listener;
            // A failed market request still notifies the listener, with both arguments null.
            handler.post(() -> priceListener.onPriceChanged(null, null));
        }
    }
}
