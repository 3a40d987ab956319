/*
 * Callback contract invoked with a billing address screen when one is requested.
 */
package app.checkout3;

import com.soltator.checkout.activities.BillingAddressActivity;

public interface BillingAddressActivityListener {
    void onBillingAddressRequested(BillingAddressActivity billingAddressActivity);
}
