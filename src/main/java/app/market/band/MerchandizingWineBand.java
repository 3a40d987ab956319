/*
 * Renders a merchandising campaign as a card with a background image, a foreground image and a
 * nested list of wines. onBindViewHolder loads both images through Picasso. Only when the campaign
 * already holds loaded vintages does it build a new VintageListAdapter2 for them, start loading
 * their reviews, attach the adapter, and log the band as shown.
 */
package app.market.band;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.soltator.elbevik.R;
import com.soltator.restmanager.jsonModels.MerchandizingCampaign;

import java.io.Serializable;

import app.adapters.VintageListAdapter2;
import app.clubs.binders.BaseMarketBandAdapter;
import analytics.Analytics;
import com.yqritc.recyclerviewmultipleviewtypesadapter.EnumMapBindAdapter;
import user.util.ReviewHelper;
import app.ui2.SearchSource;
import on.BandType;

public final class MerchandizingWineBand extends BaseMarketBandAdapter {
    /**
     * Context for the nested vintage list adapter.
     */
    public final FragmentActivity activity;

    public MerchandizingWineBand(EnumMapBindAdapter interactor, FragmentActivity activity) {
        super(interactor);
        this.activity = activity;
    }


    @Override
    public final String getBandType() {
        return "Merchandizing wine band";
    }

    @Override
    public final BandType getBandSection() {
        return BandType.EXPLORE;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MerchandizingWineViewHolder viewHolder = (MerchandizingWineViewHolder) holder;
        final MerchandizingCampaign campaign = (MerchandizingCampaign) getItem(position);

        RequestCreator backgroundRequest = Picasso.get()
                .load(campaign.cardBackgroundImage);
        // fit() waits until the target view is measured and scales to its size; centerCrop then
        // fills the view and crops the overflow.
        backgroundRequest.fit();
        backgroundRequest.centerCrop();
        backgroundRequest.into(viewHolder.background, null);

        RequestCreator foregroundRequest = Picasso.get()
                .load(campaign.cardForegroundImage);
        foregroundRequest.fit();
        foregroundRequest.centerCrop();
        foregroundRequest.into(viewHolder.foreground, null);

        // Without loaded vintages the images are still shown, but no list adapter is set and no
        // "shown" event is logged.
        if (campaign.loadedVintages == null) return;
        // The same id pair goes to both the adapter and logBandShown, so both tracking paths carry
        // the campaign id.
        final Serializable[] trackingParams = {"Id", campaign.config.campaignId};
        // A new adapter is created on every bind, tagged "merch-wine-band-" plus the campaign id.
        final VintageListAdapter2 adapter = new VintageListAdapter2(activity, Analytics.AnalyticsEvent.MARKET_ACTION_BAND, SearchSource.MERCH_WINE_BAND, false, null, trackingParams, "merch-wine-band-" + campaign.config.campaignId, BandType.EXPLORE);
        final String query = "Merchandizing wine band";
        adapter.searchQuery = query;
        adapter.addVintages(campaign.loadedVintages);
        // Passes this band's selected index down to the nested list.
        adapter.selectedPosition = getSelectedIndex();
        adapter.hasPrices = true;
        // Requests reviews for the same vintages that were just added to the adapter.
        ReviewHelper.loadReviews(adapter, campaign.loadedVintages);
        viewHolder.wines.setAdapter(adapter);

        logBandShown(getSelectedIndex(), trackingParams);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.explore_band, parent, false);
        return new MerchandizingWineViewHolder(itemView);
    }

    public static final class MerchandizingWineViewHolder extends RecyclerView.ViewHolder {

        public final ImageView background;
        public final ImageView foreground;
        public final RecyclerView wines;

        public MerchandizingWineViewHolder(View itemView) {
            super(itemView);

            background = itemView.findViewById(R.id.background);
            foreground = itemView.findViewById(R.id.foreground);
            wines = itemView.findViewById(R.id.wines);
        }
    }

}
