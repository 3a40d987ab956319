/*
 * Adds Hilt injection to SettingsFragment2 by giving the fragment a context wrapper tied to its
 * component and injecting it once on attach. initContextWrapper builds the wrapper lazily, and
 * getContext and both onAttach overloads reuse it. onGetLayoutInflater wraps each inflater, so
 * inflated views get a component-aware context. generatedComponent creates the
 * FragmentComponentManager on first use. The injected flag stops the two onAttach overloads from
 * injecting twice.
 */
package app.settings;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;


import dagger.hilt.internal.Preconditions;

import com.soltator.settings.SettingsBaseFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.internal.GeneratedComponentManager;

import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class HiltSettingsFragmentBase extends SettingsFragment2 implements GeneratedComponentManager<Object> {
    public ContextWrapper componentContextWrapper;
    /**
     * Holds the result of isFragmentGetContextFixDisabled, read when the wrapper is first built.
     * getContext uses it to decide whether to return the wrapper once the fragment has no base
     * context.
     */
    public boolean contextWrapperNeeded;
    /**
     * It is volatile so that the double-checked creation in generatedComponent publishes a fully
     * built manager to other threads.
     */
    public volatile dagger.hilt.android.internal.managers.FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public final void initContextWrapper() {
        // The wrapper is built once per instance. Later calls, including those from both onAttach
        // overloads, keep the same wrapper.
        if (componentContextWrapper == null) {
            Context context = super.getContext();
            componentContextWrapper = FragmentComponentManager.createContextWrapper(context, this);
            contextWrapperNeeded = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new dagger.hilt.android.internal.managers.FragmentComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    @Override
    public final Context getContext() {
        // Without a base context, as before attach or after detach, this returns null. The
        // exception is when the flag recorded above is true, in which case the wrapper is
        // returned.
        if (super.getContext() == null && !contextWrapperNeeded) {
            return null;
        }
        initContextWrapper();
        return componentContextWrapper;
    }

    @Override
    public final androidx.lifecycle.ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initContextWrapper();
        // Injection runs only on the first attach. A later attach keeps the fields already
        // injected.
        if (!injected) {
            injected = true;
            ((SettingsFragmentInjector) generatedComponent()).inject((SettingsBaseFragment) this);
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = componentContextWrapper;
        // A fragment re-attached to a different activity would keep a wrapper bound to the old
        // one. So this throws IllegalStateException when the wrapper's activity is not the new
        // one.
        Preconditions.checkState(contextWrapper == null || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        if (!injected) {
            injected = true;
            ((SettingsFragmentInjector) generatedComponent()).inject((SettingsBaseFragment) this);
        }
    }
}
