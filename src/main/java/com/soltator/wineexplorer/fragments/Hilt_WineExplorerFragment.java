/*
 * Builds the fragment's dependency component on first use, wraps the host context so that
 * getContext and inflated views resolve through that component, and injects the fragment's fields
 * the first time it attaches. Either onAttach overload creates the wrapper and injects. The null
 * check in createContextWrapper and the injectionDone flag keep each of these to once per
 * instance, so a later attach reuses the first wrapper.
 */
package com.soltator.wineexplorer.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.internal.Preconditions;

import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import dagger.hilt.internal.GeneratedComponentManager;

import explorer.WineExplorerInjector;

/**
 * Hilt base for WineExplorerFragment. It owns the lazily built fragment component and injects
 * the fragment once it is attached.
 */
public abstract class Hilt_WineExplorerFragment extends Fragment implements GeneratedComponentManager<Object> {
    public ContextWrapper contextWrapper;
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    /**
     * Holds the result of the FragmentGetContextFix flag check; when true, getContext hands out
     * the wrapper even while the fragment has no context of its own.
     */
    public boolean contextReady;
    public boolean injectionDone = false;

    private void createContextWrapper() {
        if (contextWrapper == null) {
            Context context = super.getContext();
            contextWrapper = FragmentComponentManager.createContextWrapper(context, this);
            contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public void inject() {
        // The flag is set before the injector runs, so a second attach callback skips injection.
        if (!injectionDone) {
            injectionDone = true;
            ((WineExplorerInjector) generatedComponent()).injectWineExplorerFragment((WineExplorerFragment) this);
        }
    }

    @Override
    public final Object generatedComponent() {
        if (componentManager == null) {
            // Double-checked locking: the volatile field lets readers skip the lock once the
            // manager is published, and the second null check stops two threads from each building
            // one.
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    @Override
    public Context getContext() {
        if (super.getContext() == null && !contextReady) {
            return null;
        }
        createContextWrapper();
        return contextWrapper;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        createContextWrapper();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated through this inflater get a context tied to the fragment's component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A wrapper left from an earlier attach must belong to this same activity; attaching to a
        // different one fails here.
        Preconditions.checkArgument((contextWrapper == null) || (FragmentComponentManager.findActivity(contextWrapper) == activity),
                        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        createContextWrapper();
        inject();
    }
}
