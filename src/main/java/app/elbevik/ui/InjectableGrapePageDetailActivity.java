/*
 * Adds one-time injection to a grape detail activity: the constructor registers a
 * context-available listener, and injectOnce hands this activity to the generated component only
 * on its first call.
 */
package app.elbevik.ui;

import com.soltator.elbevik.activities.GrapePageDetailActivity;

/**
 * Base class for all grape page detail activity
 */
public abstract class InjectableGrapePageDetailActivity extends GrapeDetailActivity2 {

    public boolean injected = false;

    public InjectableGrapePageDetailActivity() {

        // Register context listener
        this.addOnContextAvailableListener(new GrapePageDetailInjectListener(this));
    }

    @Override
    public final void injectOnce() {
        if (!this.injected) {
            // The flag is set before the callback, so a nested call returns at once.
            this.injected = true;
            ((GrapePageCallback) this.generatedComponent()).onGrapePageAvailable((GrapePageDetailActivity) this);
        }
    }
}
