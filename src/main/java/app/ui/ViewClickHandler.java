package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.soltator.activities.FilterSelectActivity;
import com.soltator.fragments.FilterTypeFragment;
import com.soltator.restmanager.jsonModels.MerchandizingCampaign;
import com.soltator.restmanager.vivinomodels.Facet;

import java.util.List;

import analytics.Analytics;
import app.adapters.CompareAdapter;
import app.tallelia.holders.WineCardViewHolder;
import app.market.band.BazookaBand;
import app.ui.helpers.WineNavigator;

/**
 * One click listener that picks its action by kind. Kind 0 opens a user profile, 1 forwards a wine
 * image click to a compare adapter, 2 expands or reloads filter options, and any other value
 * tracks the click and opens a merchandising band deeplink. Owner and payload are untyped and are
 * cast for each kind, so the caller must pair them correctly or the click throws
 * ClassCastException.
 */
public final class ViewClickHandler implements View.OnClickListener {
    public final int kind;
    public final Object owner;
    public final Object payload;
    public final int position;

    public ViewClickHandler(Object owner, Object payload, int position, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        int position = this.position;
        Object payload = this.payload;
        Object owner = this.owner;
        switch (this.kind) {
            case 0:
                androidx.fragment.app.FragmentActivity host = (androidx.fragment.app.FragmentActivity) owner;
                int[] ids = (int[]) payload;
                host.getClass();
                // The payload is an id array indexed by the bound position, so ids {7, 9} at
                // position 1 open profile 9.
                WineNavigator.openUserProfile(host, ids[position]);
                return;
            case 1:
                CompareAdapter compareAdapter = (CompareAdapter) owner;
                WineCardViewHolder wineCardViewHolder = (WineCardViewHolder) payload;
                compareAdapter.getClass();
                compareAdapter.onWineImageClick(wineCardViewHolder.wineImage, position);
                return;
            case 2:
                FilterTypeFragment.FilterAdapter filterAdapter = (FilterTypeFragment.FilterAdapter) owner;
                FilterSelectActivity.FilterOption filterOption = (FilterSelectActivity.FilterOption) payload;
                FilterTypeFragment filterTypeFragment = filterAdapter.fragment;
                Facet findFacet = filterTypeFragment.host.findFacet(filterTypeFragment.filterType, true);
                // A null option, or one without list data, rebuilds the adapter with the facets
                // for the option's filter type. When the option is null, the fragment's own filter
                // type is used instead.
                if (filterOption == null || !(filterOption.data instanceof List)) {
                    filterTypeFragment.showFacets = true;
                    filterTypeFragment.recyclerView.setAdapter(filterTypeFragment.new FilterAdapter(filterTypeFragment.host.getFacetList(filterOption != null ? filterOption.filterType : filterTypeFragment.filterType), findFacet, filterAdapter.showFacetCounts));
                } else {
                    // Splices the option's list in place of the tapped row. Items [A, B, C], with
                    // B holding [B1, B2] at position 1, become [A, B1, B2, C].
                    filterAdapter.items.remove(position);
                    filterAdapter.items.addAll(position, (List) filterOption.data);
                    filterAdapter.facet = findFacet;
                    filterAdapter.notifyDataSetChanged();
                }
                // Runs after either branch, so the host is told about every tap on this adapter.
                filterTypeFragment.host.onFiltersChanged();
                return;
            default:
                BazookaBand bazookaBand = (BazookaBand) owner;
                MerchandizingCampaign merchandizingCampaign = (MerchandizingCampaign) payload;
                bazookaBand.getClass();
                // Here position is the band's position, sent as an analytics value. The event is
                // logged before startActivity, so it is recorded even if no app handles the
                // deeplink and the call throws.
                Analytics.getInstance().track(Analytics.AnalyticsEvent.MARKET_ACTION_BAND, "Message", merchandizingCampaign.headline, "Campaign type", merchandizingCampaign.cmsCampaignType, "Campaign ID", merchandizingCampaign.cmsContentId, "Campaign Name", merchandizingCampaign.cmsCampaignName, "action", "click", "Band type", "Bazooka", "Position of the band", position);
                bazookaBand.context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(merchandizingCampaign.deeplink)));
                return;
        }
    }

    /**
     * Convenience constructor for the filter case that fixes kind at 2.
     */
    public ViewClickHandler(int position, FilterSelectActivity.FilterOption payload, FilterTypeFragment.FilterAdapter owner) {
        this.kind = 2;
        this.owner = owner;
        this.position = position;
        this.payload = payload;
    }
}
