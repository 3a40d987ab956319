/*
 * Hilt base for the privacy settings screen. The constructor registers
 * PrivacySettingsInjectListener to run once a context is available. generatedComponent lazily
 * creates one ActivityComponentManager per activity and returns its component. The default
 * ViewModel factory is wrapped with Hilt's activity factory.
 */
package com.soltator.settings;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import app.settings.PrivacySettingsInjectListener;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import dagger.hilt.internal.GeneratedComponentManager;

public abstract class Hilt_PrivacySettingsActivity
	extends AppCompatActivity
	implements GeneratedComponentManager<Object> {
	public volatile ActivityComponentManager componentManager;
	public final Object componentManagerLock = new Object();
	public boolean injected = false;

	public Hilt_PrivacySettingsActivity() { this.addOnContextAvailableListener(new PrivacySettingsInjectListener(this)); }

	@Override
	public final Object generatedComponent() {
        // Double-checked locking. The volatile field lets later reads skip the lock once it is
        // set. The second check inside the lock stops two threads from each creating a manager.
        if (this.componentManager == null) {
            Object lock = this.componentManagerLock;
            synchronized (lock) {
                if (this.componentManager == null) {
                    this.componentManager = new ActivityComponentManager(this);
                }
            }
        }

        return this.componentManager.generatedComponent();
    }

	@Override
	public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() { return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory()); }
}
