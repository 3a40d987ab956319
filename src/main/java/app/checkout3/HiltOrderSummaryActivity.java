/*
 * Registers an OrderSummaryContextListener at construction. injectOnce then hands this activity,
 * cast to OrderSummaryActivity, to the generated component at most once per instance.
 */
package app.checkout3;

import com.soltator.checkout.activities.OrderSummaryActivity;

public abstract class HiltOrderSummaryActivity extends OrderSummaryActivity2 {
    public boolean injected8 = false;

    public HiltOrderSummaryActivity() {
        addOnContextAvailableListener(new OrderSummaryContextListener(this));
    }

    @Override
    public final void injectOnce() {
        if (!this.injected8) {
            this.injected8 = true;
            ((OrderSummaryActivityListener) generatedComponent()).onOrderSummaryRequested((OrderSummaryActivity) this);
        }
    }
}
