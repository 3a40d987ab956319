/*
 * Base for the likes screen that arranges dependency injection for when a context becomes
 * available, by registering a LikesContextListener in its constructor.
 */
package app.ui;

import com.soltator.activities.LikesActivity;

public abstract class LikesBaseActivity extends LikesListActivity {
    public boolean injected = false;

    public LikesBaseActivity() {
        addOnContextAvailableListener(new LikesContextListener(this));
    }

    // dependencies are injected only once
    @Override
    public final void injectOnce() {
        // The instance must be a LikesActivity for the cast in the injection call to succeed.
        if (!this.injected) {
            this.injected = true;
            ((LikesActivityInjector) generatedComponent()).inject((LikesActivity) this);
        }
    }
}
