/*
 * Base activity that runs its destination injection once, as soon as a context is available.
 */
package app.ui;

import com.soltator.activities.SelectShippingDestinationActivity;

public abstract class ShippingDestinationBaseActivity extends ShippingDestinationActivity {
    public boolean injected;

    public ShippingDestinationBaseActivity() {
        injected = false;
        addOnContextAvailableListener(new ShippingDestinationInjector(this));
    }

    @Override
    public final void injectOnce() {
        // The injected flag makes repeat calls do nothing, so the component is called at most once
        // per instance.
        if (!injected) {
            injected = true;
            ((ShippingDestinationCallback) generatedComponent()).onDestinationChosen((SelectShippingDestinationActivity) this);
        }
    }
}
