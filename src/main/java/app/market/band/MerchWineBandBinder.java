/*
 * Binds a merchandizing campaign card in the market feed. Each bind loads the campaign's
 * background and foreground images with Picasso. When the campaign already carries loaded
 * vintages, the bind also builds a fresh vintage list adapter for the nested list and logs the
 * band as shown. createViewHolder inflates the explore band layout, and the holder caches the two
 * image views and the nested list so binding does no view lookups.
 */
package app.market.band;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.VintageListAdapter2;
import com.soltator.elbevik.R;
import com.soltator.restmanager.jsonModels.MerchandizingCampaign;
import user.util.ReviewHelper;
import com.yqritc.recyclerviewmultipleviewtypesadapter.EnumMapBindAdapter;
import app.clubs.binders.BaseMarketBandAdapter;
import analytics.Analytics;
import on.BandType;
import com.squareup.picasso.Picasso;
import app.ui2.SearchSource;

import java.io.Serializable;

public final class MerchWineBandBinder extends BaseMarketBandAdapter {

    /**
     * Context handed to each nested vintage adapter built in onBindViewHolder.
     */
    public final FragmentActivity activity;

    public MerchWineBandBinder(EnumMapBindAdapter parent, FragmentActivity activity) {
        super(parent);
        this.activity = activity;
    }

    @Override
    public final String getBandType() {
        return "Merchandizing wine band";
    }

    @Override
    public final BandType getBandSection() {
        return BandType.VINTAGE_LIST;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MerchWineBandHolder h = (MerchWineBandHolder) holder;
        // The item at this position must be a MerchandizingCampaign; any other type fails the
        // cast.
        final MerchandizingCampaign merchandizingCampaign = (MerchandizingCampaign) getItem(position);
        // fit() decodes the image at the target view's size, and centerInside keeps the whole
        // image visible without cropping; the foreground request below uses the same setup.
        com.squareup.picasso.RequestCreator backgroundRequest = Picasso.get().load(merchandizingCampaign.cardBackgroundImage);
        backgroundRequest.fit();
        backgroundRequest.centerInside();
        backgroundRequest.into(h.background, null);
        com.squareup.picasso.RequestCreator foregroundRequest = Picasso.get().load(merchandizingCampaign.cardForegroundImage);
        foregroundRequest.fit();
        foregroundRequest.centerInside();
        foregroundRequest.into(h.foreground, null);
        // Without loaded vintages only the images are set, the nested list keeps whatever adapter
        // it already had, and no shown event is logged.
        if (merchandizingCampaign.loadedVintages != null) {
            // The same array goes to the adapter and to logBandShown, so both carry the campaign
            // id.
            Serializable[] objects = new Serializable[] {"Id", merchandizingCampaign.config.campaignId};
            // A new adapter is built on every bind, tagged with a per-campaign string such as
            // merch-wine-band-42 for campaign id 42.
            VintageListAdapter2 adapter = new VintageListAdapter2(activity, Analytics.AnalyticsEvent.MARKET_ACTION_BAND, SearchSource.MERCH_WINE_BAND, false, null, objects, "merch-wine-band-" + merchandizingCampaign.config.campaignId, BandType.VINTAGE_LIST);
            adapter.searchQuery = "Merchandizing wine band";
            adapter.addVintages(merchandizingCampaign.loadedVintages);
            // The nested adapter's selected position mirrors this band's selected index.
            adapter.selectedPosition = getSelectedIndex();
            adapter.hasPrices = true;
            // Reviews are requested for the same vintage list that was just added to the adapter.
            ReviewHelper.loadReviews(adapter, merchandizingCampaign.loadedVintages);
            h.wines.setAdapter(adapter);
            logBandShown(getSelectedIndex(), objects);
        }
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        View view = inflateCard(parent, R.layout.explore_band);
        final MerchWineBandHolder merchWineBandHolder = new MerchWineBandHolder(view);
        return merchWineBandHolder;
    }

    public static final class MerchWineBandHolder extends RecyclerView.ViewHolder {
        public final ImageView background, foreground;
        public final RecyclerView wines;

        public MerchWineBandHolder(View view) {
            super(view);
            background = (ImageView) view.findViewById(R.id.background);
            foreground = (ImageView) view.findViewById(R.id.foreground);
            wines = (RecyclerView) view.findViewById(R.id.wines);
        }
    }
}
