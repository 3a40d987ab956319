/*
 * Shows a band of promoted offers in the cart and hands fetching and most row setup to a
 * PromoSection helper. The constructor fills the helper's state tag, activity and vintage filter.
 * load sets the band's binder type as the helper's dealRank, then starts the helper's deal load.
 * On success it keeps the returned adapter and reports success; on failure it reports an error.
 * onCreateViewHolder attaches the stored adapter to the wine list, lets the helper bind the holder
 * and then sets the band's own title, hides the subtitle and replaces the "show all" text.
 */
package app.cart;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.orders.ExploreResultsAdapter;
import app.orders.StableIdAdapter;
import analytics.Analytics;
import app.clubs.binders.VintageBinder;
import callback.ResultCallback;
import app.campaign.PromoSection;

import com.soltator.elbevik.R;

import java.io.IOException;

public final class HandpickedOffersBand extends VintageBinder {
    public final PromoSection offersHelper = new PromoSection();
    public ExploreResultsAdapter offersAdapter;

    public HandpickedOffersBand(StableIdAdapter stableIdAdapter, AppCompatActivity activity, long vintageFiler) {
        super(stableIdAdapter);
        // The helper's state is the class's simple name.
        offersHelper.state = HandpickedOffersBand.class.getSimpleName();
        offersHelper.activity = activity;
        offersHelper.vintageFilter = vintageFiler;
        this.activity = activity;
    }

    @Override
    public final synchronized void load(ResultCallback callback) throws IOException {
        setCallback(callback);
        offersHelper.dealRank = getBinderType();
        offersHelper.loadPromoDeals(new PromoSection.PromoCallback() {
            @Override
            public void onSuccess(ExploreResultsAdapter offersAdapter) {
                // Kept for onCreateViewHolder. The error path leaves this field unchanged, so it
                // stays null until some load succeeds.
                HandpickedOffersBand.this.offersAdapter = offersAdapter;
                notifySuccess();
            }

            @Override
            public void onError() {
                notifyError();
            }
        });
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        PromoSection.PromoViewHolder viewHolder2 = (PromoSection.PromoViewHolder) viewHolder;
        String state = offersHelper.state;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        PromoSection.PromoViewHolder viewHolder = new PromoSection.PromoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.handpicked_soltator_offers_binder, parent, false));
        viewHolder.wines.setAdapter(offersAdapter);
        offersHelper.bindViewHolder(viewHolder);
        // These texts are set after bindViewHolder, so they replace anything the helper wrote into
        // the same views.
        viewHolder.promosTitle.setText(R.string.handpicked_soltator_offers);
        viewHolder.promosSubtitle.setVisibility(View.GONE);
        viewHolder.showAll.setText(R.string.more_offers_from_this_merchant);
        // An impression is tracked each time a holder is created, with the binder type reported as
        // the band's position.
        Analytics.getInstance().track(Analytics.AnalyticsEvent.MARKET_SHOW_BAND, "Band type", "Promo offers", "Position of the band", getBinderType());
        return viewHolder;
    }
}
