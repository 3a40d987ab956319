/*
 * Wires injection for preference profile detail screens by registering a PreferenceContextListener
 * in the constructor; injectOnce hands this activity to the component's onProfileReady at most
 * once.
 */
package app.elbevik.ui;

import com.soltator.elbevik.activities.PreferenceProfileDetailBaseActivity;

public abstract class BasePreferenceProfileDetailActivity extends BaseDetailActivity {
    public boolean injected = false;

    public BasePreferenceProfileDetailActivity() {
        super();
        this.addOnContextAvailableListener(new PreferenceContextListener(this));
    }

    @Override
    public final void injectOnce() {
        // The flag turns every call after the first into a no-op. The cast requires this instance
        // to be a PreferenceProfileDetailBaseActivity, or it throws ClassCastException.
        if (!injected) {
            injected = true;
            ((PreferenceProfileCallback) generatedComponent()).onProfileReady((PreferenceProfileDetailBaseActivity) this);
        }
    }
}
