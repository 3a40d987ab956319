/*
 * Runs member injection for PlusIntermediateActivity through the generated component at most once:
 * the constructor registers a context-available listener, and the flag below turns any later
 * injectOnce call into a no-op.
 */
package com.soltator.checkout.activities;


import app.checkout3.PlusIntermediateContextListener;
import app.checkout3.PlusIntermediateInjector;

/**
 * Hilt base of PlusIntermediateActivity: injects the activity once, when its context is available
 * (PlusIntermediateContextListener).
 */
public abstract class Hilt_PlusIntermediateActivity extends OrderSummaryBaseActivity {
    public boolean injectedPlusIntermediate = false;

    public Hilt_PlusIntermediateActivity() {
        addOnContextAvailableListener(new PlusIntermediateContextListener(this));
    }

    @Override
    public void injectOnce() {
        // The flag is set before inject, so a second call skips injection even if it comes in the
        // middle.
        if (!injectedPlusIntermediate) {
            injectedPlusIntermediate = true;
            ((PlusIntermediateInjector) generatedComponent()).inject((PlusIntermediateActivity) this);
        }
    }
}
