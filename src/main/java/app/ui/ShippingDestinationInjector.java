package app.ui;

import android.content.Context;

/**
 * Runs the activity's one-time injection once a context is available.
 */
public final class ShippingDestinationInjector implements d.b_2 {
    public final ShippingDestinationBaseActivity activity;

    public ShippingDestinationInjector(ShippingDestinationBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(Context context) {
        this.activity.injectOnce();
    }
}
