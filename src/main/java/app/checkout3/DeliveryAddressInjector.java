/*
 * Declares the injection call that HiltDeliveryAddressActivity makes on its generated component.
 */
package app.checkout3;

import com.soltator.checkout.activities.DeliveryAddressActivity;

public interface DeliveryAddressInjector {
    void inject(DeliveryAddressActivity deliveryAddressActivity);
}
