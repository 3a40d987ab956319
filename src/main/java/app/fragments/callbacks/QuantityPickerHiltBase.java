/*
 * Adds a Hilt injection layer on top of QuantityPickerBottomSheet. It lazily creates one
 * FragmentComponentManager and wraps the host context for getContext and inflation. On the first
 * attach it injects the instance, cast to QuantityPickerBottomSheetDialogFragment, through the
 * component cast to QuantityPickerInjector.
 */
package app.fragments.callbacks;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.soltator.fragments.QuantityPickerBottomSheetDialogFragment;

import dagger.hilt.internal.Preconditions;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class QuantityPickerHiltBase extends com.soltator.fragments.QuantityPickerBottomSheet implements GeneratedComponentManager {
    public ContextWrapper contextWrapper;
    /**
     * Captures FragmentGetContextFix's flag when the wrapper is made. The flag decides whether
     * getContext may still return the wrapper after detach.
     */
    public boolean contextWrapperReady;
    /**
     * Written under componentLock and read without it; volatile makes the write visible across
     * threads.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    /**
     * Guards injection, so the Activity and Context attach overloads inject only once between
     * them.
     */
    public boolean injected = false;

    public final void ensureContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextWrapperReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking: the inner null test stops two threads that both saw null from
        // creating two managers.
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
        // Null is returned only if the base context is gone and the flag is false.
        if (super.getContext() == null && !contextWrapperReady) {
            return null;
        }
        ensureContextWrapper();
        return contextWrapper;
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails with IllegalStateException if the cached wrapper belongs to a different activity
        // than the one now attaching.
        Preconditions
                .checkState(
                        contextWrapper == null
                                || FragmentComponentManager.findActivity(contextWrapper)
                                == activity,
                        "onAttach called multiple times with different Context! "
                                + "Hilt Fragments should not be retained.");
        ensureContextWrapper();
        if (!injected) {
            injected = true;
            ((QuantityPickerInjector) generatedComponent()).injectQuantityPickerBottomSheetDialogFragment((QuantityPickerBottomSheetDialogFragment) this);
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        if (!injected) {
            injected = true;
            ((QuantityPickerInjector) generatedComponent()).injectQuantityPickerBottomSheetDialogFragment((QuantityPickerBottomSheetDialogFragment) this);
        }
    }

    @Override
    public final android.view.LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Inflated views get a component-aware context built from the inflater, not the plain host
        // context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Returns Hilt's factory, with the superclass factory passed in as its delegate.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
