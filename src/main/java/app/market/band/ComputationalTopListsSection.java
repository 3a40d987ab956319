/*
 * Loads and shows a market band of computational top lists. handleError makes a blocking request
 * for the lists of the stored country and state in the app language, saves each result through
 * TopListStore, and passes them to the callback as one item. createViewHolder builds a card around
 * a horizontal list. bindViewHolder then hides the card's loading view, fills the list with a
 * TopListAdapter and logs the band with its number of lists. The load has to succeed before
 * binding, because the bound item is cast to a list of top lists.
 */
package app.market.band;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.TopList;
import com.soltator.elbevik.R;
import com.soltator.restmanager.vivinomodels.TopListBackend;
import com.yqritc.recyclerviewmultipleviewtypesadapter.EnumMapBindAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.clubs.binders.BaseMarketBandAdapter;
import app.pagedetail.TopListAdapter;
import app.ui2.TopListStore;
import callback.LoadCallback;
import network2.ApiClient;
import on.BandType;

/**
 * Market band of the computational top lists for the user's country, one row per list. A tap on
 * a row opens that list.
 */
public final class ComputationalTopListsSection extends BaseMarketBandAdapter {
    /**
     * Context for the row adapter and for the horizontal layout manager.
     */
    public final FragmentActivity activity;

    public ComputationalTopListsSection(EnumMapBindAdapter adapter, FragmentActivity activity) {
        super(adapter);
        this.activity = activity;
    }

    @Override
    public final String getBandType() {
        return "Computational top lists";
    }

    @Override
    public final BandType getBandSection() {
        return BandType.COMPUTATIONAL_TOP_LISTS;
    }

    /**
     * Blocking request. Every returned list is stored; the band shows only when at least one list
     * came back, otherwise the callback gets onError.
     */
    @Override
    public final synchronized void handleError(LoadCallback callback) throws IOException {
        // An unset country is sent as an empty string, while an unset state stays null.
        String country = CoreApplication.sharedData.getPreferences().getString("pref_key_country", "");
        String state = CoreApplication.sharedData.getPreferences().getString("pref_key_state", null);
        // execute() blocks the calling thread and can throw IOException, which leaves the method
        // through its throws clause without any callback call.
        retrofit2.Response<List<TopListBackend>> response = ApiClient.getService()
                .getTopLists(CoreApplication.getLanguage(), "computational", country, state, false).execute();
        // A failed HTTP status is treated like an empty body: both end in onError.
        List<TopListBackend> backends = response.isSuccessful() ? response.body() : null;
        if (backends == null || backends.isEmpty()) {
            callback.onError();
            return;
        }
        // Sized to the response. TopListStore.save turns each backend list into the stored TopList
        // that the row adapter shows, in response order.
        ArrayList<TopList> topLists = new ArrayList<>(backends.size());
        for (TopListBackend backend : backends) {
            topLists.add(TopListStore.save(backend));
        }
        // The band is one row holding every list; an ArrayList would be spread into a row per list.
        callback.onSuccess(java.util.Collections.unmodifiableList(topLists));
    }

    @Override
    public final void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TopListsHolder topListsHolder = (TopListsHolder) holder;
        // The cast holds because the load passed a List of TopList as the band's item.
        List<TopList> topLists = (List<TopList>) getItem(position);
        topListsHolder.loadingView.setVisibility(View.GONE);
        topListsHolder.topLists.setAdapter(new TopListAdapter(activity, topLists));
        // Logs getSelectedIndex() as the band's position, along with the list count, for example 3
        // for three lists; this runs on every bind, not only the first.
        logBandShown(getSelectedIndex(), "Number of lists", topLists.size());
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        TopListsHolder holder = new TopListsHolder(inflateCard(parent, R.layout.top_list_band_binder_item));
        // The inner list scrolls sideways, and nested scrolling is turned off for it.
        holder.topLists.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        holder.topLists.setNestedScrollingEnabled(false);
        return holder;
    }

    /**
     * Holds the card's inner list and the loading indicator that binding hides.
     */
    public static final class TopListsHolder extends RecyclerView.ViewHolder {
        public final RecyclerView topLists;
        public final View loadingView;

        public TopListsHolder(View view) {
            super(view);
            topLists = (RecyclerView) view.findViewById(R.id.top_list_recycler_view);
            loadingView = view.findViewById(R.id.wine_card_loading);
        }
    }
}
