/*
 * Forwards a HiltOrderSummaryActivity's context-available event to its injectOnce method. The
 * context passed in is ignored; only the stored activity is used.
 */
package app.checkout3;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public final class OrderSummaryContextListener implements OnContextAvailableListener {
    public final HiltOrderSummaryActivity activity;

    public OrderSummaryContextListener(HiltOrderSummaryActivity hiltOrderSummaryActivity) {
        this.activity = hiltOrderSummaryActivity;
    }

    @Override
    public void onContextAvailable(Context context) {
        this.activity.injectOnce();
    }
}
