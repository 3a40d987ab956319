/*
 * Registers an InjectOnContextListener when the activity is built, and that listener calls
 * injectOnce once a context exists. The flag limits injection to the first call, and the cast
 * requires a RegionBrowserActivity.
 */
package app.elbevik.ui;

import com.soltator.elbevik.activities.RegionBrowserActivity;

public abstract class BaseRegionBrowserActivity extends StyleBrowserActivity2 {
    public boolean injected = false;

    public BaseRegionBrowserActivity() {
        this.addOnContextAvailableListener(new InjectOnContextListener(this));
    }

    @Override
    public final void injectOnce() {
        if (!injected) {
            injected = true;
            ((RegionBrowserInjector) generatedComponent()).inject((RegionBrowserActivity) this);
        }
    }
}
