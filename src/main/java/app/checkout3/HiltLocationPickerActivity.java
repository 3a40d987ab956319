/*
 * Base activity that lazily creates one ActivityComponentManager, exposes its generated component,
 * and wraps the default view-model factory with the Hilt activity factory. A
 * LocationPickerContextListener registered at construction performs the injection.
 */
package app.checkout3;

import androidx.lifecycle.ViewModelProvider;

import com.soltator.activities.LauncherActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class HiltLocationPickerActivity extends LauncherActivity implements GeneratedComponentManager<Object> {
    /**
     * Volatile so the double-checked creation in generatedComponent publishes a single manager to
     * every thread. componentLock guards that creation.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object componentLock = new Object();
    /**
     * Read and set by LocationPickerContextListener to limit injection to one run.
     */
    public boolean injected = false;

    public HiltLocationPickerActivity() {
        addOnContextAvailableListener(new LocationPickerContextListener(this));
    }

    @Override
    public final Object generatedComponent() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
