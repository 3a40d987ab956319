/*
 * Base for club bands that occupy one list row while visible. Each band holds a vintage list
 * adapter built by bindDeals. loadPriceAvailability walks a position range of that list: deal
 * price ids are collected, uncached deals are requested from the API, and reviews are loaded for
 * the rest. Vintages whose ids came from the cart are removed by removeExcluded. The running and
 * canceled flags follow the screen lifecycle; canceled stops success and error callbacks until
 * setCallback is called again.
 */
package app.clubs.binders;

import analytics.Analytics;
import android.util.Log;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import app.adapters.VintageListAdapter2;
import app.ui.VintageAdapter;
import app.ui2.SearchSource;
import callback.Binder;
import callback.ResultCallback;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.PriceAvailabilityType;
import com.soltator.databasemanager.vivinomodels.PriceAvailability;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.restmanager.jsonModels.PriceAvailabilityResponse;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.restmanager.vivinomodels.CartItemBackend;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;
import user.util.ReviewHelper;
import androidx.collection.SparseArrayCompat;
import androidx.collection.LongSparseArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * Base binder for club vintage lists: loads deal prices and hides vintages that are already in the cart.
 */
public abstract class VintageBinder<T extends RecyclerView.ViewHolder> extends DataBinder<T> implements Binder {

    /**
     * Kept so getBinderType can ask the owning adapter for this band's position.
     */
    public final DataBindAdapter binder;

    public FragmentActivity activity;
    /**
     * Set by start and cleared by stop. getState reports it as bit 1.
     */
    public boolean running;
    /**
     * Set by cancel and cleared only by setCallback. While set, notifySuccess and notifyError log
     * instead of calling back.
     */
    public boolean canceled;
    /**
     * Drives getItemCount: one row while true, none while false.
     */
    public boolean visible;
    public ResultCallback callback;
    public static final int defaultIndex = 0;
    public FragmentManager fragmentManager;
    public VintageListAdapter2 dealsAdapter;

    /**
     * Ids of vintages already in the cart, filled by addCartItemIds and used by removeExcluded.
     */
    public final HashSet<Long> excludedIds = new HashSet<>();

    public VintageBinder(DataBindAdapter binder) {
        super(binder);
        this.binder = binder;
    }

    /**
     * The instanceof test is true for any non-null adapter, so only a null argument gives
     * "Labels".
     */
    public static String getSectionTitle(VintageListAdapter2 adapter) {
        if (adapter instanceof VintageListAdapter2) return "Perfect Bottles";

        return "Labels";
    }

    public final void addScrollListener(RecyclerView recyclerView) {
        // Each call adds another listener, so calling it twice on one list registers two.
        recyclerView.addOnScrollListener(new ScrollVisibilityListener(this));
    }

    /**
     * `start` and `stop` are both inclusive list positions. Positions past the end of the list are
     * skipped, so `stop` may run beyond the list size.
     */
    public final void loadPriceAvailability(int start, int stop, LongSparseArray<PriceAvailabilityResponse.Price> priceAvailabilityMap) {
        // Without a deals adapter the range is walked over an empty list, so nothing is requested
        // and no reviews are loaded.
        List<?> vintages = dealsAdapter != null ? dealsAdapter.getVintages() : Collections.emptyList();

        // The capacity is the range length, for example 10 for 0..9. `stop` must not be less than
        // `start - 1`, or ArrayList rejects the negative capacity.
        ArrayList<Vintage> toCheck = new ArrayList<>(stop - start + 1);
        SparseArrayCompat priceIds = new SparseArrayCompat<>(stop - start + 1);

        for (int i = start; i <= stop; i++) {
            if (vintages.size() <= i) continue;

            Vintage vintage = (Vintage) vintages.get(i);
            PriceAvailability priceAvailability = vintage.getPriceAvailability();
            // When a map is given, only its entry decides, and it must exist, be non-null and have
            // type xdo. In that case the map's price id is stored under the list position.
            if (priceAvailabilityMap != null
                    && priceAvailabilityMap.containsKey(vintage.getId())
                    && priceAvailabilityMap.get(vintage.getId(), null) != null
                    && PriceAvailabilityType.xdo == priceAvailabilityMap.get(vintage.getId(), null).type) {
                priceIds.put(i, priceAvailabilityMap.get(vintage.getId(), null).id);
            } else if (priceAvailabilityMap == null
                    && priceAvailability != null
                    && priceAvailability.getMarketPrice() != null
                    && PriceAvailabilityType.xdo == priceAvailability.getMarketPrice().getType()) {
                // Only when no map is given does the vintage's own market price count, again only
                // for type xdo. A vintage absent from a given map goes to review loading even if
                // it has its own deal.
                priceIds.put(i, priceAvailability.getMarket_price_id());
            } else {
                // Every vintage without a deal id has its reviews loaded instead.
                toCheck.add(vintage);
            }
        }

        VintageListAdapter2 adapter = dealsAdapter;
        // With no country preference saved, the empty string is sent.
        String prefCountry = CoreApplication.instance.getPreferences().getString("pref_key_country", "");
        // `ids` gets every position with a deal, cached or not, while `toLoad` gets only uncached
        // price ids. For example, positions 2 and 5 with price ids 11 and 12, where 11 is cached,
        // give ids [2, 5] and toLoad [12].
        final ArrayList<Integer> ids = new ArrayList<>();
        final ArrayList<Long> toLoad = new ArrayList<>();

        for (int i = 0; i < priceIds.size(); i++) {
            ids.add(priceIds.keyAt(i));

            // Only deals that are not cached yet are requested
            if (!VintageAdapter.dealCache.contains((Long) priceIds.valueAt(i)))
                toLoad.add((Long) priceIds.valueAt(i));
        }

        // The request is skipped when every deal is cached or there is no adapter to update.
        if (!toLoad.isEmpty() && adapter != null) {
            String prefState = null;
            // A state is sent only for the "us" country; otherwise it stays null.
            if ("us".equals(prefCountry)) {
                prefState = CoreApplication.instance.getPreferences().getString("pref_key_state", null);
            }
            // The request is asynchronous. DealsLoadCallback receives the positions and the
            // adapter, and handles the result after this method has returned.
            network2.ApiClient.getApi().getDeals(prefCountry, prefState, 0, toLoad).enqueue(new DealsLoadCallback(ids, adapter));
        }

        if (dealsAdapter != null) {
            // hasPrices is set straight away, while the deals request may still be pending.
            dealsAdapter.hasPrices = true;

            ReviewHelper.loadReviews(dealsAdapter, toCheck);
        }
    }

    public final void bindDeals(List vintages, FragmentActivity activity, FragmentManager fragmentManager, Analytics.AnalyticsEvent event, SearchSource searchSource) {
        // Each call replaces the adapter with a new one holding the given vintages. This must
        // happen before loadPriceAvailability, which otherwise sees no list.
        this.dealsAdapter = new VintageListAdapter2(activity, event, searchSource, fragmentManager, null);
        this.dealsAdapter.addVintages(vintages);
    }

    /**
     * A band takes one row of the list while visible and none otherwise.
     */
    @Override
    public int getItemCount() {
        return visible ? 1 : 0;
    }

    /** Hides the band's row, if shown, before it is shown afresh. */
    @Override
    public void reset() {
        if (visible) {
            // The flag is cleared before the removal is announced, so the item count already reads
            // 0 when the list reacts.
            visible = false;
            // The band's single row is always at its own position 0.
            removeItem(0);
        }
    }

    /** Shows the loaded band: its single row is inserted at the given position. */
    @Override
    public void loadPage(int page) {
        if (!visible) {
            // The flag is set first, so the count reads 1 when the insertion is announced.
            visible = true;
            insertItem(page);
        }
    }

    /** Binds the band's rows again with the data it holds now. */
    public void refresh() {
        notifyChanged();
    }

    /** Shows the band's row at the given position among its own items. */
    public final void insertItem(int position) {
        notifyItemInserted(position);
    }

    /** Removes the band's row at the given position among its own items. */
    public final void removeItem(int position) {
        notifyItemRemoved(position);
    }

    /** The list screen resumed: the band may load again. */
    public void notifyBinderOnResume() {
        start();
    }

    /** The list screen paused: a running load stops. */
    public void notifyBinderOnPause() {
        stop();
    }

    /** The list screen is gone: results that still arrive are dropped. */
    public void notifyBinderOnDestroy() {
        cancel();
    }

    public final int getBinderType() {
        // Asks the owning adapter for the position of this binder's item at index defaultIndex,
        // which is 0.
        return binder.getPosition(this, defaultIndex);
    }

    public final void removeExcluded(ArrayList<? extends Vintage> vintages) {
        // Nothing to do for a null or empty list, or when no ids are excluded.
        if (vintages == null || vintages.isEmpty() || excludedIds.isEmpty()) return;

        int size = vintages.size();
        for (int i = 0; i < size; i++) {
            Vintage vintage = vintages.get(i);
            if (excludedIds.contains(vintage.getId())) {
                // Removal works in place. Stepping `i` and `size` back keeps the loop on the
                // element that slid into slot i. For example, [A, B, C] with A and B excluded
                // removes A, re-checks slot 0 and removes B, then keeps C.
                vintages.remove(i);
                i--;
                size--;
            }
        }
    }

    public final void notifyError() {
        // setCallback must have been called before this, since `callback` is used directly.
        if (!canceled) {
            callback.onError();
        } else {
            Log.w("m", "Can't call onError as binder has been canceled");
        }
    }

    public final void notifySuccess() {
        // Like notifyError, this needs a callback set first and only logs once canceled.
        if (!canceled) {
            callback.onSuccess();
        } else {
            Log.w("m", "Can't call onSuccess as binder has been canceled");
        }
    }

    public final void setCallback(ResultCallback callback) {
        // A new callback clears any earlier cancel, so a reused band delivers results again.
        this.canceled = false;
        this.callback = callback;
    }

    public final void addCartItemIds(CartBackend cart) {
        // A null cart, or a cart without an item list, adds nothing.
        if (cart == null || cart.items == null) return;

        for (CartItemBackend item : cart.items) {
            // Only the vintage ids are kept, so a vintage is excluded no matter which cart item
            // referred to it.
            excludedIds.add(item.vintage.getId());
        }
    }

    @Override
    public final void start() {
        running = true;
    }

    @Override
    public final void stop() {
        running = false;
    }

    @Override
    public final void cancel() {
        this.canceled = true;
    }

    @Override
    public final int getState() {
        // Only bit 1, for running, is ever set, so the state is 1 or 0. Canceled and visible do
        // not show in it.
        int state = 0;

        if (running) state |= 1;

        return state;
    }
}
