/*
 * Gives a mixed case checkout activity one-time injection: MixedCaseContextListener calls
 * injectOnce once a context is available, and only the first call passes this activity, which must
 * be a MixedCaseActivity, to the generated component.
 */
package app.elbevik.ui;

import com.soltator.elbevik.activities.MixedCaseActivity;

/**
 * Base class for all mixed case activities
 */
public abstract class InjectableMixedCaseActivity extends MixedCaseCheckoutActivity {

    public boolean injected = false;

    public InjectableMixedCaseActivity() {
        addOnContextAvailableListener(new MixedCaseContextListener(this));
    }

    @Override
    public final void injectOnce() {
        if (!injected) {
            injected = true;
            ((MixedCaseActionListener) generatedComponent()).onMixedCaseChosen((MixedCaseActivity) this);
        }
    }
}
