/*
 * Listener that starts the shipping-destination activity's one-time injection when its context
 * becomes available.
 */
package app.ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public final class ShippingDestinationInjector implements OnContextAvailableListener {
    public final ShippingDestinationBaseActivity activity;

    public ShippingDestinationInjector(ShippingDestinationBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        // The context given here is not used.
        this.activity.injectOnce();
    }
}
