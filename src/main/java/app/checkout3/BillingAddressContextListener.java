/*
 * Forwards a HiltBillingAddressActivity's context-available event to its injectOnce method. The
 * context passed in is ignored; only the stored activity is used.
 */
package app.checkout3;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public final class BillingAddressContextListener implements OnContextAvailableListener {
    public final HiltBillingAddressActivity activity;

    public BillingAddressContextListener(HiltBillingAddressActivity hiltBillingAddressActivity) {
        this.activity = hiltBillingAddressActivity;
    }

    @Override
    public void onContextAvailable(Context context) {
        this.activity.injectOnce();
    }
}
