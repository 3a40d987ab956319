/*
 * Adds Hilt field injection on top of ReviewActionsFragment2. A single FragmentComponentManager is
 * created on demand under a lock, and the host context is wrapped once so getContext and inflated
 * views see the component. The first onAttach call, whichever overload, injects the instance cast
 * to com.soltator.fragments.ReviewActionsFragment through the generated injector interface.
 */
package app.fragments.callbacks;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;


import dagger.hilt.internal.Preconditions;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class ReviewActionsHiltBase extends ReviewActionsFragment2 implements GeneratedComponentManager {
    public ContextWrapper contextWrapper;
    /**
     * Set only when the wrapper is first created. A false value makes getContext return null once
     * the fragment is detached.
     */
    public boolean contextWrapperReady;
    public volatile FragmentComponentManager componentManager;
    /**
     * Lock used only for the first creation of componentManager.
     */
    public final Object componentLock = new Object();
    /**
     * Set before the inject call, so an injection that throws is not retried on a later attach.
     */
    public boolean injected = false;

    /**
     * Idempotent: a non-null wrapper is kept, so the fix flag is read only once.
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
        // Every call after the first returns the component from the same manager.
        return componentManager.generatedComponent();
    }

    @Override
    public final Context getContext() {
        if (super.getContext() == null && !contextWrapperReady) {
            return null;
        }
        ensureContextWrapper();
        return contextWrapper;
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // Passes when no wrapper exists yet or the wrapper's activity is this one; otherwise it
        // throws IllegalStateException.
        Preconditions
                .checkState(
                        contextWrapper == null
                                || FragmentComponentManager.findActivity(contextWrapper)
                                == activity,
                        "onAttach called multiple times with different Context! "
                                + "Hilt Fragments should not be retained.");
        ensureContextWrapper();
        if (!injected) {
            // The casts require the instance to be a ReviewActionsFragment and the component to
            // implement the injector. Either mismatch throws ClassCastException.
            injected = true;
            ((com.soltator.ReviewActionsFragment_GeneratedInjector) generatedComponent()).injectReviewActionsFragment((com.soltator.fragments.ReviewActionsFragment) this);
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        if (!injected) {
            injected = true;
            ((com.soltator.ReviewActionsFragment_GeneratedInjector) generatedComponent()).injectReviewActionsFragment((com.soltator.fragments.ReviewActionsFragment) this);
        }
    }

    @Override
    public final android.view.LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
