/*
 * Gives the sign-in activity its Hilt component and runs its member injection once. The
 * constructor registers SiSuInjector to fire when a context is available. componentManager()
 * creates a single ActivityComponentManager lazily, and generatedComponent and the view model
 * factory both go through it.
 */
package com.soltator.activities;

import androidx.lifecycle.ViewModelProvider;

import app.ui.SiSuCallback;
import app.ui.SiSuInjector;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

/**
 * Hilt base of SiSuActivity: makes the activity's component and injects once, when a context is
 * available (SiSuInjector).
 */
public abstract class Hilt_SiSuActivity extends SiSuActivityImpl implements GeneratedComponentManagerHolder {
    /**
     * volatile, so a thread that sees a non-null value in the unlocked check also sees a fully
     * built manager.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public Hilt_SiSuActivity() {
        addOnContextAvailableListener(new SiSuInjector(this));
    }

    public void injectOnce() {
        // The flag is set before injecting, so repeat calls do nothing.
        if (!injected) {
            injected = true;
            ((SiSuCallback) generatedComponent()).onSiSuResult((SiSuActivity) this);
        }
    }

    @Override
    public final ActivityComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                // A second check inside the lock stops two threads that both saw null from each
                // building a manager.
                if (componentManager == null) {
                    componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return componentManager;
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    /** View models with injected constructors come from the activity's Hilt component. */
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The superclass's factory is passed in as the fallback for view models that Hilt does not
        // provide.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
