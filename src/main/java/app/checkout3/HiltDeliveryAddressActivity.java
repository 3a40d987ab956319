/*
 * Registers a DeliveryAddressContextListener at construction. Its callback runs injectOnce, which
 * passes this activity, cast to DeliveryAddressActivity, to the generated component's inject.
 */
package app.checkout3;

import com.soltator.checkout.activities.DeliveryAddressActivity;
import com.soltator.checkout.activities.DeliveryAddressActivity2;

public abstract class HiltDeliveryAddressActivity extends DeliveryAddressActivity2 {
    public boolean injected21 = false;

    public HiltDeliveryAddressActivity() {
        addOnContextAvailableListener(new DeliveryAddressContextListener(this));
    }

    @Override
    public final void injectOnce() {
        // The flag is set before injecting, so later context events do nothing.
        if (!this.injected21) {
            this.injected21 = true;
            ((DeliveryAddressInjector) generatedComponent()).inject((DeliveryAddressActivity) this);
        }
    }
}
