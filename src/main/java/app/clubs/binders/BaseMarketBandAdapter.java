/*
 * Abstract base for market bands built on a multi-view-type DataBinder. The constructor pulls
 * experiment settings and shared preferences from Hilt entry points on the application instance. A
 * row list backs item lookup and counts under the object's lock. Card inflation first records a
 * card-displayed interaction, and shown-band logging reports each position once until reset. The
 * static price split sorts the visible vintages into deals, handed to DealLoader, and regular
 * ones, whose reviews load on a pool thread before the adapter refreshes on the main thread.
 */
package app.clubs.binders;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.PriceAvailabilityType;
import com.soltator.databasemanager.vivinomodels.PriceAvailability;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.restmanager.jsonModels.PriceAvailabilityResponse;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import analytics.Analytics;
import app.analytics.PreferencesProvider;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder;
import com.yqritc.recyclerviewmultipleviewtypesadapter.EnumMapBindAdapter;
import app.campaign.DealLoader;
import app.market.api.AppComponent;
import on.BandType;
import dagger.hilt.android.EntryPointAccessors;
import app.ui2.ExperimentSettings;
import app.ui2.SmartOrderWeights;
import callback.LoadCallback;
import user.util.ReviewHelper;
import androidx.collection.SparseArrayCompat;
import androidx.collection.LongSparseArray;

public abstract class BaseMarketBandAdapter<T, K extends RecyclerView.ViewHolder> extends DataBinder<K> {

    /**
     * Rows of the band, read by getItem, getItem2 and getItemCount while holding this object's
     * lock; 50 is only the initial capacity, not a limit.
     */
    public final ArrayList items = new ArrayList<>(50);
    /**
     * Keys of positions already reported by logBandShown, built from the section ordinal and band
     * index.
     */
    public final HashSet shownBands = new HashSet<>();
    public final ExperimentSettings resources;
    public final EnumMapBindAdapter host;
    public final SharedPreferences preferences;

    public BaseMarketBandAdapter(EnumMapBindAdapter host) {
        super(host);
        // Both dependencies come from Hilt entry points on the application singleton, so
        // CoreApplication.instance must be set before any band is constructed.
        AppComponent component = (AppComponent) EntryPointAccessors.fromApplication(CoreApplication.instance, AppComponent.class);
        resources = component.getSettings();
        PreferencesProvider provider = (PreferencesProvider) EntryPointAccessors.fromApplication(CoreApplication.instance, PreferencesProvider.class);
        preferences = provider.getPreferences();
        this.host = host;
    }

    public abstract BandType getBandSection();

    public final int getSelectedIndex() {
        try {
            // Any exception from the host also yields 0, the same value as the first position.
            return host.getPosition(this, 0);
        } catch (Exception e) {
            return 0;
        }
    }

    public final synchronized T getItem2(int position) {
        // Unchecked cast of the stored row; a position outside 0 to size minus 1 throws
        // IndexOutOfBoundsException from ArrayList.
        return (T) items.get(position);
    }

    /** The same item as getItem2; bands call it by either name. */
    public final synchronized T getItem(int position) {
        return (T) items.get(position);
    }

    @Override
    public final synchronized int getItemCount() {
        return items.size();
    }

    /**
     * Bands make their holders in createViewHolder or onCreateViewHolder; the adapter's call
     * reaches either.
     */
    @Override
    public K newViewHolder(ViewGroup parent) {
        return createViewHolder(parent);
    }

    public K createViewHolder(ViewGroup parent) {
        return onCreateViewHolder(parent);
    }

    public final View inflateCard(ViewGroup parent, int charId) {
        // Every inflation counts as a card display for the band's section, recorded before the
        // layout is inflated; attachToRoot is false, so the caller attaches the view.
        SmartOrderWeights.recordInteraction(SmartOrderWeights.SmartOrderAction.CARD_DISPLAYED, getBandSection(), resources);
        View band = LayoutInflater.from(parent.getContext()).inflate(charId, parent, false);
        CoreApplication app = CoreApplication.instance;
        return band;
    }

    public void handleError(LoadCallback callback) throws IOException {
        // The default just forwards to the callback's error path; subclasses may override it and
        // throw IOException.
        callback.onError();
    }

    public final synchronized void logBandShown(int bandIndex, Serializable... eventPairs) {
        // Example: section ordinal 3 and bandIndex 2 give key 302, so the same index in different
        // sections stays distinct.
        int bandSection = getBandSection().ordinal() * 100 + bandIndex;
        // Only the first call per key logs; later calls with the same key do nothing until reset
        // clears the set.
        if (!shownBands.contains(bandSection)) {
            shownBands.add(bandSection);
            Analytics analytics = Analytics.getInstance();
            Analytics.AnalyticsEvent bandType = Analytics.AnalyticsEvent.MARKET_SHOW_BAND;
            String logKey = getBandType();
            // The caller's eventPairs go out together with the band type name and the band index.
            analytics.logEventWithExtras(bandType, eventPairs, "Band type", logKey, "Position of the band", bandIndex);
        }
    }

    public abstract String getBandType();

    /**
     * Forgets which of the band's rows were reported as shown, so each is reported again the next
     * time it shows (after the user's wine position changed).
     */
    public synchronized void reset() {
        shownBands.clear();
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
    }

    // Visible vintages with a deal price go to the deal loader, the others are attached as regular vintages.
    public static void splitByPriceAvailability(int positionStart, int positionEnd,
            RecyclerView.Adapter adapter, List vintages, LongSparseArray prices) {
        // Both containers are sized to the visible window, e.g. positions 4 to 7 give capacity 4.
        List<Vintage> regulars = new ArrayList<>(positionEnd - positionStart + 1);
        SparseArrayCompat<Long> deals = new SparseArrayCompat<>(positionEnd - positionStart + 1);
        for (int i = positionStart; i <= positionEnd; i++) {

            // Stops at the list's end, so a window reaching past the last vintage covers only the
            // existing items.
            if (vintages.size() <= i) break;

            Vintage vintage = (Vintage) vintages.get(i);
            PriceAvailability priceAvailability = vintage.getPriceAvailability();
            // When a prices map is given, it decides alone: the vintage counts as a deal when its
            // entry has type xdo, stored by list position with that price's id.
            if (prices != null && prices.containsKey(vintage.getId()) && prices.get(vintage.getId(), null) != null
                    && PriceAvailabilityType.xdo == ((PriceAvailabilityResponse.Price) prices.get(vintage.getId(), null)).type) {
                deals.put(i, ((PriceAvailabilityResponse.Price) prices.get(vintage.getId(), null)).id);
            } else if (prices == null && priceAvailability != null && priceAvailability.getMarketPrice() != null
                    && PriceAvailabilityType.xdo == priceAvailability.getMarketPrice().getType()) {
                // Without a prices map, the vintage's own market price decides, and its market
                // price id is stored.
                deals.put(i, priceAvailability.getMarket_price_id());
            } else {
                // Also reached when prices is given but holds no xdo entry for this vintage; the
                // vintage's own price is then not checked.
                regulars.add(vintage);
            }
        }
        // Deals are handed over on the calling thread, before any review loading starts.
        DealLoader.loadDeals(deals, adapter);
        // The best reviews of the regular vintages load off the main thread; the adapter redraws
        // once they are cached.
        if (!regulars.isEmpty()) {
            // The refresh is posted to the main looper because RecyclerView adapter notifications
            // have to run on the UI thread, while the review loading runs on the shared AsyncTask
            // pool.
            AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
                ReviewHelper.loadForVintages(regulars);
                new Handler(Looper.getMainLooper()).post(adapter::notifyDataSetChanged);
            });
        }
    }

}
