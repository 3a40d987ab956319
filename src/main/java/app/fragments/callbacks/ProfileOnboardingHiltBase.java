/*
 * Wires Hilt dependency injection into the profile onboarding pager fragment. On attach it builds
 * a context wrapper once. Then, the first time only, it asks the lazily created fragment component
 * to inject the instance, cast to ProfileOnboardingPagerFragment. getContext and the layout
 * inflater hand out component-aware wrappers instead of the raw host context, and Hilt wraps the
 * default view model factory.
 */
package app.fragments.callbacks;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.soltator.fragments.ProfileOnboardingPagerFragment;

import dagger.hilt.internal.Preconditions;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import soltator.web.app.R;

public abstract class ProfileOnboardingHiltBase extends Fragment implements GeneratedComponentManager {
    public ContextWrapper contextWrapper;

    /**
     * Set when the wrapper is built, from FragmentGetContextFix. When true, getContext keeps
     * returning the wrapper even after the fragment's own context is gone.
     */
    public boolean contextWrapperReady;

    /**
     * Volatile, so the double-checked creation in generatedComponent publishes a fully built
     * manager to other threads.
     */
    public volatile FragmentComponentManager componentManager;

    public final Object componentLock = new Object();

    /**
     * Shared by both onAttach overloads, so injection runs once even if both are called.
     */
    public boolean injected = false;

    public ProfileOnboardingHiltBase() {
    }

    public ProfileOnboardingHiltBase(int contentLayoutId) {
        super(R.layout.fragment_profile_onboarding_pager);
    }

    /**
     * Builds the wrapper at most once per instance. Later calls, including ones after a detach,
     * keep the first wrapper.
     */
    public final void ensureContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextWrapperReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    @Override
    public final Context getContext() {
        // Returns null only when the fragment has no host context and the fix flag was false. With
        // the flag true it falls through to the cached wrapper.
        if (super.getContext() == null && !contextWrapperReady) {
            return null;
        }
        ensureContextWrapper();
        return contextWrapper;
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws IllegalStateException when a wrapper already exists for a different activity,
        // which happens if the same instance is attached to a new host.
        Preconditions
                .checkState(
                        contextWrapper == null
                                || FragmentComponentManager.findActivity(contextWrapper)
                                == activity,
                        "onAttach called multiple times with different Context! "
                                + "Hilt Fragments should not be retained.");
        ensureContextWrapper();
        // The cast requires the concrete instance to be a ProfileOnboardingPagerFragment;
        // otherwise it throws ClassCastException.
        if (!injected) {
            injected = true;
            ((ProfileOnboardingCallback) generatedComponent()).injectProfileOnboardingPagerFragment((ProfileOnboardingPagerFragment) this);
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        if (!injected) {
            injected = true;
            ((ProfileOnboardingCallback) generatedComponent()).injectProfileOnboardingPagerFragment((ProfileOnboardingPagerFragment) this);
        }
    }

    @Override
    public final android.view.LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // The clone uses a component-aware wrapper, so views inflated through it can reach Hilt
        // bindings.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
