/*
 * Forwards a HiltDeliveryAddressActivity's context-available event to its injectOnce method. The
 * context passed in is ignored; only the stored activity is used.
 */
package app.checkout3;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public final class DeliveryAddressContextListener implements OnContextAvailableListener {
    public final HiltDeliveryAddressActivity activity;

    public DeliveryAddressContextListener(HiltDeliveryAddressActivity hiltDeliveryAddressActivity) {
        this.activity = hiltDeliveryAddressActivity;
    }

    @Override
    public void onContextAvailable(Context context) {
        this.activity.injectOnce();
    }
}
