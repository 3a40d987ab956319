/*
 * Base class that connects CreateNewPasswordDialogFragment, a bottom sheet, to Hilt's fragment
 * component. It wraps the host context, builds the component lazily, and injects the subclass the
 * first time either onAttach overload runs. getContext and onGetLayoutInflater both hand out
 * wrapped contexts, so ensureContextWrapper must have run before getContext returns a value. The
 * cast in onAttach means only CreateNewPasswordDialogFragment may extend this class.
 */
package com.soltator.dialogfragments;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dialogs.NewPasswordDialogInjector;

import dagger.hilt.internal.Preconditions;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import dagger.hilt.internal.GeneratedComponentManager;

public abstract class Hilt_CreateNewPasswordDialogFragment extends BottomSheetDialogFragment implements GeneratedComponentManager<Object> {
    /**
     * Declared volatile so the double-checked locking in generatedComponent sees a fully built
     * manager from any thread.
     */
    public volatile FragmentComponentManager componentManager;
    /**
     * contextReady is set once in ensureContextWrapper; injected stops a second injection when
     * both onAttach overloads run.
     */
    public boolean contextReady, injected;
    public ContextWrapper contextWrapper;
    public final Object componentLock = new Object();

    public final void ensureContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // If the fragment context fix is disabled, contextReady is true and getContext keeps
            // returning this wrapper after the base context goes null. Otherwise getContext
            // returns null once the fragment is detached.
            contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        // Uses double-checked locking: only the first caller inside the lock creates the manager,
        // and later calls skip the lock.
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
        // Returns null only while there is no base context and contextReady is false. Before the
        // first attach this is always the case.
        if (super.getContext() == null && !contextReady) return null;
        ensureContextWrapper();
        return contextWrapper;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        // AndroidX's onAttach(Context) also calls onAttach(Activity), so this flag keeps injection
        // to one run per instance.
        if (!injected) {
            injected = true;
            ((NewPasswordDialogInjector) generatedComponent()).injectCreateNewPasswordDialogFragment((CreateNewPasswordDialogFragment) this);
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // Reattaching to a different activity after a wrapper exists fails this check.
        // Re-attaching to the same activity passes.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        if (!injected) {
            injected = true;
            ((NewPasswordDialogInjector) generatedComponent()).injectCreateNewPasswordDialogFragment((CreateNewPasswordDialogFragment) this);
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // The cloned inflater carries the wrapped context, so views inflated for this sheet can
        // reach the fragment's component.
        return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }
}
