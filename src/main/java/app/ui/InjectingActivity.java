package app.ui;

import androidx.lifecycle.ViewModelProvider;

import com.soltator.activities.MagicLinkActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

/**
 * The Hilt base of the magic-link screen: it holds the activity component and injects the screen
 * once its context is available.
 */
public abstract class InjectingActivity extends AccountChangePresenter implements GeneratedComponentManager<Object> {
    public volatile ActivityComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public InjectingActivity() {
        addOnContextAvailableListener(new ContextCallback(this));
    }

    public final void injectMembers() {
        // Injects only once, and the cast requires this instance to be a MagicLinkActivity.
        if (!this.injected) {
            this.injected = true;
            ((MagicLinkInjector) component()).inject((MagicLinkActivity) this);
        }
    }

    /**
     * The activity component, created on first use. Double-checked locking: the volatile field
     * makes the manager created under the lock visible to other threads.
     */
    public final Object component() {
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
    public final Object generatedComponent() {
        return component();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory instead of replacing it.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
