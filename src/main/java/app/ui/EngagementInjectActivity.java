/*
 * Registers a context-available listener at construction. A flag makes injectOnce hand this
 * activity to the generated component only on the first call.
 */
package app.ui;

import com.soltator.activities.EngagementBaseActivity;

public abstract class EngagementInjectActivity extends EngagementCardActivity {

    public boolean engagementInjected = false;

    public EngagementInjectActivity() {
        addOnContextAvailableListener(new ContextReloadListener(this));
    }

    @Override
    public final void injectOnce() {
        if (!engagementInjected) {
            engagementInjected = true;
            ((EngagementCallback) generatedComponent()).attachEngagement((EngagementBaseActivity) this);
        }
    }
}
