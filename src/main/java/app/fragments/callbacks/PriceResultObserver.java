/*
 * Observes a changed value and routes it into a ReviewActionsFragment2 according to a type code
 * fixed at construction. Type 0 expects a Price, stores it on the fragment's adapter and redraws
 * adapter row 1. Any other type expects an Intent and forwards it to the fragment's
 * TwitterAuthClient.
 */
package app.fragments.callbacks;

import android.app.Activity;
import android.content.Intent;

import androidx.lifecycle.Observer;

import com.soltator.databasemanager.vivinomodels.Price;

import app.adapters.ReviewAddonsAdapter;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

public final class PriceResultObserver implements Observer {
    /**
     * Picks the branch in onChanged, so the observed value's runtime type must match it or the
     * cast throws ClassCastException.
     */
    public final int type;
    public final ReviewActionsFragment2 fragment;

    public PriceResultObserver(ReviewActionsFragment2 fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object o) {
        ReviewActionsFragment2 fragment = this.fragment;
        switch (this.type) {
            case 0: {
                Price price = (Price) o;
                ReviewAddonsAdapter adapter = fragment.adapter;
                adapter.price = price;
                // Only row 1 is redrawn, so the other adapter rows are not rebound.
                adapter.notifyItemChanged(1);
                return;
            }
            default: {
                Intent intent = (Intent) o;
                // Read at the moment each result arrives, not at construction, so a dispatcher set
                // later is still used.
                TwitterAuthClient activityResultDispatcher = fragment.dispatcher;
                // Results that arrive before the dispatcher is set are dropped. Otherwise they are
                // sent as request 140 with Activity.RESULT_OK.
                if (activityResultDispatcher != null) {
                    activityResultDispatcher.onActivityResult(140, Activity.RESULT_OK, intent);
                }
                return;
            }
        }
    }
}
