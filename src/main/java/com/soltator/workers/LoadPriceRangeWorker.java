/*
 * Keeps the server's price range in preferences as JSON and keeps saved search filters consistent
 * with it. resetPriceRange can move the current range to a previous-range key, then schedules this
 * worker under a replacing name. loadStoredPriceRange reads the current range or, if there is
 * none, the previous one. performWork fetches and stores the range, and when its currency differs
 * from the stored one it resets the bounds of two saved searches to the new defaults before
 * posting PriceRangeUpdatedEvent.
 */
package com.soltator.workers;

import retrofit2.Response;

import app.ui.ConversionUtils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import holders.PriceRangeUpdatedEvent;

import com.google.gson.Gson;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.WineExplorerSearch;
import com.soltator.restmanager.vivinomodels.PriceRange;

import network2.ApiClient;

import java.io.IOException;

import pricing.PriceRangeProvider;

public class LoadPriceRangeWorker extends ConnectedWorker {

    public LoadPriceRangeWorker(Context context, WorkerParameters workerParameters) {
        super(context, workerParameters);
    }

    public static void resetPriceRange(boolean transferOldValue) {
        // Moving the value instead of only deleting it lets loadStoredPriceRange still return the
        // old range, which performWork compares against to detect a currency change.
        if (transferOldValue) {
            if (CoreApplication.instance.getPreferences().contains("PREF_KEY_PRICE_RANGE")) {
                String prevPriceRange = CoreApplication.instance.getPreferences().getString("PREF_KEY_PRICE_RANGE", null);
                CoreApplication.instance.getPreferences().edit()
                        .putString("PREF_KEY_PREVIOUS_PRICE_RANGE", prevPriceRange).apply();
                CoreApplication.instance.getPreferences().edit()
                        .remove("PREF_KEY_PRICE_RANGE").apply();
            }
        }
        enqueueReplace("LoadPriceRangeWorker", LoadPriceRangeWorker.class);
    }

    public static PriceRange loadStoredPriceRange() {
        String priceRangeJson = null;
        String[] storeKeys = {"PREF_KEY_PRICE_RANGE", "PREF_KEY_PREVIOUS_PRICE_RANGE"};
        // The current key is checked first; after resetPriceRange(true), for example, only the
        // previous key exists, so its value is returned. If neither key is present, the result is
        // null.
        for (String key : storeKeys) {
            if (CoreApplication.instance.getPreferences().contains(key)) {
                priceRangeJson = CoreApplication.instance.getPreferences().getString(key, null);
                break;
            }
        }
        return priceRangeJson != null ? (PriceRange) ConversionUtils.fromJson(PriceRange.class, priceRangeJson) : null;
    }

    @Override
    public final ListenableWorker.Result performWork() {
        try {
            Response<PriceRange> response = ApiClient.getInstance().getService().getPriceRange().execute();

            if (response.isSuccessful()) {
                PriceRange priceRange = response.body();

                if (priceRange != null) {
                    // This is read before the new range is written, so it still holds the old
                    // value for the currency comparison.
                    PriceRange prevPriceRange = loadStoredPriceRange();
                    CoreApplication.instance.getPreferences().edit()
                            .putString("PREF_KEY_PRICE_RANGE", new Gson().toJson(priceRange, PriceRange.class))
                            .apply();
                    // A changed currency invalidates the stored price filters
                    if (prevPriceRange != null
                            && !prevPriceRange.currency.getCurrencyCode().equals(priceRange.currency.getCurrencyCode())) {
                        // The updated search's currency and price bounds are copied into a fresh
                        // search from newSearch(), and that fresh search is what gets stored as
                        // JSON.
                        WineExplorerSearch sSearch = PriceRangeProvider.getSearch();
                        sSearch.setPrice_range_minimum((float) priceRange.defaults.minimum);
                        sSearch.setPrice_range_maximum((float) priceRange.defaults.maximum);
                        SharedPreferences.Editor editor = CoreApplication.instance.getPreferences().edit();
                        Gson gson = new Gson();
                        WineExplorerSearch newSearch = PriceRangeProvider.newSearch();
                        newSearch.setCurrency(sSearch.getCurrency());
                        newSearch.setPrice_range_maximum(sSearch.getPrice_range_maximum());
                        newSearch.setPrice_range_minimum(sSearch.getPrice_range_minimum());
                        editor.putString("PREF_KEY_WINE_EXPLORER_SEARCH_MODEL", gson.toJson(newSearch)).apply();

                        // The storefront search gets the same reset, stored under its own key.
                        WineExplorerSearch storeFrontSearch = PriceRangeProvider.getStoreFrontSearch();
                        storeFrontSearch.setPrice_range_minimum((float) priceRange.defaults.minimum);
                        storeFrontSearch.setPrice_range_maximum((float) priceRange.defaults.maximum);
                        SharedPreferences.Editor storeFrontEditor = CoreApplication.instance.getPreferences().edit();
                        Gson storeFrontGson = new Gson();
                        WineExplorerSearch newStoreFrontSearch = PriceRangeProvider.newSearch();
                        newStoreFrontSearch.setCurrency(storeFrontSearch.getCurrency());
                        newStoreFrontSearch.setPrice_range_maximum(storeFrontSearch.getPrice_range_maximum());
                        newStoreFrontSearch.setPrice_range_minimum(storeFrontSearch.getPrice_range_minimum());
                        storeFrontEditor.putString("PREF_KEY_STORE_FRONT_WINE_EXPLORER_SEARCH_MODEL", storeFrontGson.toJson(newStoreFrontSearch)).apply();
                    }
                    // Posted after every successful fetch that has a body, whether or not the
                    // currency changed.
                    postEvent(new PriceRangeUpdatedEvent());
                }
            }
        } catch (IOException e) {
            Log.e("LoadPriceRangeWorker", "IOException", e);
            // Only network errors retry; an HTTP error or an empty body returns Success and leaves
            // the stored range unchanged.
            return new ListenableWorker.Result.Retry();
        }
        return new ListenableWorker.Result.Success();
    }
}
