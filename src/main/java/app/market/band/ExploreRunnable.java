/*
 * Fetches offers for one merchant id and, when the result holds more than one vintage, installs
 * them as the owner MerchantCard's horizontal list and asks the callback to place the "add more"
 * row. run() first records the id and the loaded Merchant on the owner, then makes a blocking API
 * request, converts the result into vintages, loads their reviews and calls relocateAddMoreItem.
 * Any exception ends the run silently, leaving whichever owner fields were already written.
 */
package app.market.band;

import com.soltator.CoreApplication;
import com.soltator.restmanager.vivinomodels.ExploreResult;

import java.util.ArrayList;
import java.util.Collections;

import retrofit2.Response;

import on.BandType;

import app.ui2.CurrencyResolver;
import app.ui2.PriceAvailabilityHelper;
import model.VintageUtils;
import app.ui2.SearchSource;

import network2.ApiClient;

import app.orders.RelocateCallback;

import app.adapters.VintageListAdapter2;

import user.util.ReviewHelper;

import soltator.database.DatabaseHelper;

public final class ExploreRunnable implements Runnable {

    public final MerchantCard owner;
    public final long wineId;
    public final MerchantCard.MerchantListener callback;

    /**
     * The callback is stored under its MerchantListener type and cast back to RelocateCallback in
     * run. The cast holds because it is the same object passed here.
     */
    public ExploreRunnable(MerchantCard owner, long wineId, RelocateCallback callback) {
        this.owner = owner;
        this.wineId = wineId;
        this.callback = callback;
    }

    @Override public final void run() {
        long wineId = this.wineId;
        MerchantCard.MerchantListener callback = this.callback;
        MerchantCard owner = this.owner;
        try {
            // The same id is used as the owner's merchant id, as the key for the Merchant row, and
            // as the single-element list in the request.
            owner.merchantId = wineId;
            // Returns null when no Merchant row has this id.
            owner.merchant = DatabaseHelper.getMerchantDao2().load(wineId);

            // execute() is Retrofit's synchronous call, so run blocks its calling thread until the
            // response arrives. The currency comes from CurrencyResolver and the state from the
            // "pref_key_state" preference, which is null when unset.
            Response<ExploreResult> response =
                    ApiClient.getInstance()
                            .getApi()
                            .exploreUWPP(null, null, null, null, null, null,
                                    Collections.singletonList(wineId), null, null,
                                    null,
                                    null, null, CurrencyResolver.resolveCurrency(),
                                    CoreApplication.instance.getPreferences().getString("pref_key_state", null),
                                    null, null, null, null, null, null, null, null, null,
                                    null,
                                    0, null, null, null,
                                    Boolean.FALSE, null, null, false,
                                    null, null, null, true, true, null).execute();
            if (response.isSuccessful()) {
                ExploreResult exploreResult = response.body();

                if (exploreResult != null) {
                    ArrayList vintageList = VintageUtils.toVintageList(
                            PriceAvailabilityHelper.parseSearchResult(exploreResult, true).vintages);

                    // At least two vintages are required; with exactly one, the owner's list is
                    // left untouched and the callback is not called.
                    if (vintageList.size() > 1) {

                        VintageListAdapter2 hor =
                                new VintageListAdapter2(owner.activity,
                                        SearchSource.MARKET_BESTSELLERS, false,
                                        BandType.ADD_MORE_FROM_MERCHANT);
                        // The adapter is installed on the owner before it is filled. MerchantCard
                        // reads its first vintage for the background image.
                        owner.bandsData = hor;
                        hor.addVintages(vintageList);
                        hor.hasPrices = true;
                        hor.searchQuery = "Complete your cart from merchant";

                        // Reviews are loaded before the callback fires.
                        ReviewHelper.loadForVintages(vintageList);

                        ((RelocateCallback) callback).relocateAddMoreItem();
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }
}
