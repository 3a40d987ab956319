/*
 * Market band of handpicked promo deals that hands loading and view setup to one PromoSection. The
 * constructor tags the section with this class's simple name and the activity. handleError sets
 * the band's rank and filter on the section and asks it for deals. The resulting
 * ExploreResultsAdapter reaches the LoadCallback through PromoOffersCallback. bindViewHolder reads
 * that adapter back as the band item and sets it on the card's wine list.
 */
package app.market.band;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.campaign.PromoSection;
import app.clubs.binders.BaseMarketBandAdapter;
import app.orders.ExploreResultsAdapter;
import on.BandType;
import callback.LoadCallback;
import com.yqritc.recyclerviewmultipleviewtypesadapter.EnumMapBindAdapter;
import com.soltator.elbevik.R;

import java.io.IOException;

public final class PromoOffersBand extends BaseMarketBandAdapter {

    /**
     * A single section shared by the load and by every holder this band creates.
     */
    public final PromoSection section = new PromoSection();

    public PromoOffersBand(EnumMapBindAdapter baseChapterAdapter, FragmentActivity activity) {
        super(baseChapterAdapter);
        section.state = PromoOffersBand.class.getSimpleName();
        section.activity = activity;
    }

    @Override public String getBandType() {
        return "Promo offers";
    }

    @Override public BandType getBandSection() {
        return BandType.HANDPICKED_SOLTATOR_OFFERS;
    }

    @Override public synchronized void handleError(LoadCallback callback) throws IOException {
        section.dealRank = getSelectedIndex();
        section.filterParams = BandType.HANDPICKED_SOLTATOR_OFFERS;
        // The band does no network work itself. Completion depends on the section calling the
        // wrapper's onSuccess or onError.
        section.loadPromoDeals(new PromoOffersCallback(callback));
    }

    @Override public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final PromoSection.PromoViewHolder promoHolder = (PromoSection.PromoViewHolder) holder;
        String state = section.state;
        // The item is the ExploreResultsAdapter that PromoOffersCallback passed to the
        // LoadCallback.
        ExploreResultsAdapter adapter = (ExploreResultsAdapter) getItem2(position);
        promoHolder.wines.setAdapter(adapter);
        logBandShown(getSelectedIndex());
    }

    @Override public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        final View inflatedLayout = inflateCard(parent, R.layout.handpicked_soltator_offers_binder);
        final PromoSection.PromoViewHolder holder = new PromoSection.PromoViewHolder(inflatedLayout);

        // The section sets up each new holder once. Later binds only swap the adapter.
        section.bindViewHolder(holder);
        return holder;
    }
}
