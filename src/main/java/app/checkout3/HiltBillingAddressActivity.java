/*
 * Registers a context listener at construction that calls injectOnce. That method passes this
 * activity, cast to BillingAddressActivity, to the generated component at most once per instance.
 */
package app.checkout3;

import com.soltator.checkout.activities.BillingAddressActivity;

public abstract class HiltBillingAddressActivity extends BillingAddressActivity2 {
    public boolean injected20 = false;

    public HiltBillingAddressActivity() {
        addOnContextAvailableListener(new BillingAddressContextListener(this));
    }

    @Override
    public final void injectOnce() {
        if (!this.injected20) {
            this.injected20 = true;
            ((BillingAddressActivityListener) generatedComponent()).onBillingAddressRequested((BillingAddressActivity) this);
        }
    }
}
