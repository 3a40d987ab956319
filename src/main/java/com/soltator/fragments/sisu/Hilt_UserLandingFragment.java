/*
 * Adds Hilt injection to the user landing fragment on top of SisuBaseFragment. onAttach, in either
 * form, lets the superclass attach, lazily builds a context wrapper around the host context, and
 * then injects once through the component cast to UserLandingInjector. getContext returns that
 * wrapper, and onGetLayoutInflater clones the inflater into a fresh wrapper so inflated views
 * resolve against the same component.
 */
package com.soltator.fragments.sisu;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import dagger.hilt.internal.Preconditions;

import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.android.flags.FragmentGetContextFix;

import signup.UserLandingInjector;

public abstract class Hilt_UserLandingFragment extends SisuBaseFragment {
    public ContextWrapper contextWrapper;
    public boolean contextReady;
    public boolean injectionDone = false;

    private void createContextWrapper() {
        if (contextWrapper == null) {
            Context context = super.getContext();
            contextWrapper = FragmentComponentManager.createContextWrapper(context, this);
            contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final void inject() {
        // The flag guards against double injection, so a repeated call, for instance from the
        // other onAttach overload, returns at once.
        if (!injectionDone) {
            injectionDone = true;
            ((UserLandingInjector) generatedComponent()).inject(((UserLandingFragment) this));
        }
    }

    @Override
    public final Context getContext() {
        // Returns null after detach, when the host context is gone, unless the flag that disables
        // the getContext fix was read as true when the wrapper was built.
        if (super.getContext() == null && !contextReady) {
            return null;
        }
        createContextWrapper();
        return contextWrapper;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        createContextWrapper();
        inject();
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        Preconditions.checkArgument((contextWrapper == null) || (FragmentComponentManager.findActivity(contextWrapper) == activity),
                        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        createContextWrapper();
        inject();
    }
}
