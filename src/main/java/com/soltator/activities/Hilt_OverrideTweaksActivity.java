package com.soltator.activities;

import androidx.lifecycle.ViewModelProvider;

import app.ui.OverrideTweaksContextCallback;
import app.ui.TweaksActivityListener;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

/**
 * Hilt base of OverrideTweaksActivity: makes the activity's component and injects once, when a
 * context is available (OverrideTweaksContextCallback).
 */
public abstract class Hilt_OverrideTweaksActivity extends LauncherActivity implements GeneratedComponentManagerHolder {
    public volatile ActivityComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public Hilt_OverrideTweaksActivity() {
        addOnContextAvailableListener(new OverrideTweaksContextCallback(this));
    }

    public void inject() {
        if (!injected) {
            injected = true;
            ((TweaksActivityListener) generatedComponent()).onTweaksReady((OverrideTweaksActivity) this);
        }
    }

    @Override
    public final ActivityComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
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
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
