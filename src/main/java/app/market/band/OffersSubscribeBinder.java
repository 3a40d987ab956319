/*
 * Shows a band that invites the user to subscribe to deal offers by email. A
 * SubscribeDealsController owned by this binder is wired to each new holder's email field,
 * confirmation view and subscribe button. The band's load step asks the same controller whether
 * the band should appear at all.
 */
package app.market.band;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.views.R;
import com.yqritc.recyclerviewmultipleviewtypesadapter.EnumMapBindAdapter;
import app.clubs.binders.BaseMarketBandAdapter;
import callback.LoadCallback;
import on.BandType;
import app.ui2.SubscribeDealsController;

import java.io.IOException;

public final class OffersSubscribeBinder extends BaseMarketBandAdapter {

    /**
     * One controller per binder instance, shared by every holder this binder creates.
     */
    public final SubscribeDealsController offersSubscribe  = new SubscribeDealsController("Offer-subscribe-shop", null, null, null);

    public OffersSubscribeBinder(EnumMapBindAdapter parent) {
        super(parent);
    }

    @Override
    public final String getBandType() {
        return "offers";
    }

    @Override
    public final BandType getBandSection() {
        return BandType.OFFERS_SUBSCRIBE;
    }

    @Override
    public final synchronized void handleError(final LoadCallback callback) throws IOException {
        // The band is reported only when checkDealsNotification returns true; the success payload
        // is a bare placeholder object because onBindViewHolder never reads the item.
        if (offersSubscribe.checkDealsNotification(null)) {
            callback.onSuccess(new Object());
        } else {
            callback.onError();
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SubscribeDealsController.SubscribeViewHolder h = (SubscribeDealsController.SubscribeViewHolder) holder;

        // Binding only logs the impression, because all input handling was attached once in
        // createViewHolder.
        logBandShown(getSelectedIndex());
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        SubscribeDealsController.SubscribeViewHolder holder = new SubscribeDealsController.SubscribeViewHolder(inflateCard(parent, R.layout.band_offers_subscribe));
        offersSubscribe.bindEmailField(holder.confirmation, holder.subscribeButton, holder.emailField);
        return holder;
    }


}
