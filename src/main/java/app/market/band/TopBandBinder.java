/*
 * Shows a market band built from one randomly chosen top list, with its priced vintages in a
 * nested list and a header image. The load step fetches the top lists for the user's stored
 * country and state, then saves the chosen list and all its vintages in one database transaction.
 * It then queries price availability and fills the adapter created in the constructor with the
 * vintages that have a positive price. createViewHolder attaches that same adapter and reads the
 * title and description from the saved list, so the load step must run first for them to show.
 * onBindViewHolder only sets the image and logs the impression.
 */
package app.market.band;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.VintageListAdapter2;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.TopList;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.elbevik.R;
import com.soltator.restmanager.jsonModels.PriceAvailabilityBackend;
import com.soltator.restmanager.jsonModels.PriceAvailabilityResponse;
import com.soltator.restmanager.jsonModels.TopListItem;
import com.soltator.restmanager.vivinomodels.TopListBackend;
import user.util.ReviewHelper;
import network2.ApiClient;
import soltator.database.DatabaseHelper;
import com.yqritc.recyclerviewmultipleviewtypesadapter.EnumMapBindAdapter;
import app.clubs.binders.BaseMarketBandAdapter;
import callback.LoadCallback;
import analytics.Analytics;
import on.BandType;
import app.campaign.MarketSettingsManager;
import com.squareup.picasso.Picasso;
import app.ui2.PriceAvailabilityHelper;
import app.ui2.SearchSource;
import app.ui2.TopListStore;
import model.VintageUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

public final class TopBandBinder extends BaseMarketBandAdapter {

    /**
     * Set by the load step and read when holders are created; null until a load succeeds in saving
     * a list.
     */
    public TopList topList;
    /**
     * Created once per binder and shared by every holder, so vintages added while loading appear
     * in any list it is attached to.
     */
    public final VintageListAdapter2 adapter;

    public TopBandBinder(EnumMapBindAdapter parent, FragmentActivity context) {
        super(parent);
        adapter = new VintageListAdapter2(context, Analytics.AnalyticsEvent.MARKET_ACTION_BAND, SearchSource.MARKET_TOP_BAND, context.getSupportFragmentManager(), BandType.TOP_BAND);
        adapter.searchQuery = "Top band";
        // The buy button is hidden only when the market has deals but not has_vc.
        adapter.hideBuyButton = !MarketSettingsManager.getMarketSettings2().getHas_vc() && MarketSettingsManager.getMarketSettings2().getHas_deals();
    }

    @Override
    public final String getBandType() {
        return "Top band";
    }

    @Override
    public final BandType getBandSection() {
        return BandType.TOP_BAND;
    }

    @Override
    public final synchronized void handleError(final LoadCallback callback) throws IOException {
        // The country defaults to an empty string when none is stored, and the state may be null.
        String country = CoreApplication.sharedData.getPreferences().getString("pref_key_country", "");
        ApiClient.getInstance();
        // An IOException from execute() is not caught here and propagates to the caller through
        // the throws clause.
        retrofit2.Response response = ApiClient.getService()
                .getTopLists(CoreApplication.getUserToken(), "computational", country, CoreApplication.sharedData.getPreferences().getString("pref_key_state", null), true).execute();
        if (response.isSuccessful()) {
            List<TopListBackend> topLists = (List<TopListBackend>) response.body();
            if (topLists != null && !topLists.isEmpty()) {
                // Picks one list uniformly at random; with 4 lists, nextInt(4) returns an index
                // from 0 to 3.
                TopListBackend topListBackend = topLists.get(new Random().nextInt(topLists.size()));
                topList = TopListStore.save(topListBackend);
                ArrayList<Long> vintageIds = new ArrayList<>(50);
                // All vintages of the list are written in one transaction;
                // setTransactionSuccessful is reached only if every save succeeds, and
                // endTransaction in finally closes the transaction either way.
                DatabaseHelper.beginNonExclusiveTransaction();
                try {
                    for (TopListItem topListItem : topListBackend.items) {
                        VintageUtils.saveVintage(topListItem.getVintage(), false);
                        vintageIds.add(topListItem.getVintage().getId());
                    }
                    DatabaseHelper.setTransactionSuccessful();
                } finally {
                    DatabaseHelper.endTransaction();
                }
                // Price availability is requested for every vintage id of the list, including ids
                // that are dropped later.
                PriceAvailabilityResponse paiResponse = PriceAvailabilityHelper.fetchPriceAvailability(vintageIds);
                ArrayList<Vintage> vintages = new ArrayList<>();
                if (paiResponse != null) {
                    // The resulting order follows iteration of the response map, not the order of
                    // the top list.
                    for (Map.Entry<Long, PriceAvailabilityBackend> e : paiResponse.vintages.entrySet()) {
                        // Entries without data or with a price of zero or less are skipped, and
                        // ids that are not in this list are ignored.
                        if (e.getValue() != null && PriceAvailabilityHelper.getBackendPriceAmount(e.getValue()) > 0) {
                            long vintageId = e.getValue().vintage.id;
                            if (vintageIds.contains(vintageId)) {
                                // The vintage is read back from the database rows saved above.
                                Vintage vintage = DatabaseHelper.getVintageDao2().load(vintageId);
                                if (vintage != null) {
                                    vintages.add(vintage);
                                }
                            }
                        }
                    }
                }
                // At least two priced vintages are needed; a list with zero or one ends in onError
                // and leaves the adapter unchanged.
                if (vintages.size() > 1) {
                    adapter.hasPrices = true;
                    // Reviews are prefetched before the vintages are handed to the shared adapter.
                    ReviewHelper.prefetchReviews(vintages);
                    adapter.addVintages(vintages);
                    callback.onSuccess(topList);
                    return;
                }
            }
        }
        callback.onError();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TopBandHolder h = (TopBandHolder) holder;
        TopList item = (TopList) getItem(position);
        // The path prefers the resolved image URI and falls back to the image's stored location;
        // with neither, no image is loaded.
        if (item.getWineImage() != null) {
            Uri url = VintageUtils.getImageUri(item.getWineImage());
            String path = null;
            if (url != null && !TextUtils.isEmpty(url.toString())) {
                path = url.toString();
            } else if (!TextUtils.isEmpty(item.getWineImage().getLocation())) {
                path = item.getWineImage().getLocation();
            }
            if (path != null) {
                com.squareup.picasso.RequestCreator request = Picasso.get().load(path);
                request.fit();
                // centerCrop fills the whole image view and crops any overflow.
                request.centerCrop();
                request.into(h.image, null);
            }
        }
        // The extra arguments are added to the impression event next to the selected index.
        logBandShown(getSelectedIndex(), "Name", item.getName(), "Layout", "Perfect Bottles");
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        TopBandHolder holder = new TopBandHolder(inflateCard(parent, R.layout.market_top_band));
        // Holders share one adapter, so each new holder resets its selected position to this
        // band's index.
        adapter.selectedPosition = getSelectedIndex();
        holder.wines.setAdapter(adapter);
        holder.title.setText(topList != null ? topList.getName() : "");
        // Falls back to empty text when there is no list or no short description.
        holder.subtitle.setText(topList != null && topList.getShort_description() != null && !TextUtils.isEmpty(topList.getShort_description()) ? topList.getShort_description() : "");
        // With nested scrolling off, the inner list does not take part in the outer feed's scroll,
        // and fixed size lets RecyclerView skip relayout of itself when items change.
        holder.wines.setNestedScrollingEnabled(false);
        holder.wines.setHasFixedSize(true);
        return holder;
    }

    public static final class TopBandHolder extends RecyclerView.ViewHolder {
        public final TextView title, subtitle;
        public final RecyclerView wines;
        public final ImageView image;

        public TopBandHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            subtitle = (TextView) view.findViewById(R.id.subtitle);
            wines = (RecyclerView) view.findViewById(R.id.wines);
            image = (ImageView) view.findViewById(R.id.image);
        }
    }
}
