/*
 * An abstract main-tab activity that runs dependency injection once, as soon as a context is
 * available. It registers a listener in its constructor, and that listener calls injectIfNeeded.
 */
package app.ui;

import com.soltator.activities.MainActivity;
import com.soltator.activities.MainTabActivity;

public abstract class InjectableActivity extends MainTabActivity {
    public boolean injected = false;

    public InjectableActivity() {
        addOnContextAvailableListener(new ContextReadyListener(this));
    }

    @Override
    public final void injectIfNeeded() {
        // The flag is set before injecting, so a second call does nothing.
        if (!this.injected) {
            this.injected = true;
            ((MainActivityCallback) generatedComponent()).injectMainActivity((MainActivity) this);
        }
    }
}
