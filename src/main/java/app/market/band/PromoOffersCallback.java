/*
 * Relays PromoSection's outcome to a LoadCallback. The deals adapter becomes the success payload
 * unchanged, and errors pass straight through.
 */
package app.market.band;

import app.campaign.PromoSection;
import app.orders.ExploreResultsAdapter;
import callback.LoadCallback;

/**
 * Callback from the promo deals
 */
public final class PromoOffersCallback implements PromoSection.PromoCallback {

        public final LoadCallback callback;

        public PromoOffersCallback(LoadCallback callback) {
            this.callback = callback;
        }

        @Override public void onSuccess(ExploreResultsAdapter adapter) {
            // This adapter becomes the band item that PromoOffersBand.bindViewHolder reads back.
            callback.onSuccess(adapter);
        }

        @Override public void onError() {
            callback.onError();
        }
    }
