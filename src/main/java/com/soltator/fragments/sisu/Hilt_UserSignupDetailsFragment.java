/*
 * Prepares the signup details fragment for Hilt: it injects the fragment's members once on attach
 * through the component cast to UserSignupDetailsInjector. It also substitutes component-bound
 * context wrappers for the host context and for the layout inflater's context. Both onAttach
 * overloads follow the same order: super call, wrapper creation, then injection.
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

import signup.UserSignupDetailsInjector;

public abstract class Hilt_UserSignupDetailsFragment extends SisuBaseFragment {
    public ContextWrapper contextWrapper;
    public boolean contextReady;
    public boolean injectionDone = false;

    /**
     * Public here, yet a no-op once a wrapper exists, so extra calls keep the first wrapper and
     * the contextReady value read with it.
     */
    public final void createContextWrapper() {
        if (contextWrapper == null) {
            Context context = super.getContext();
            contextWrapper = FragmentComponentManager.createContextWrapper(context, this);
            contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final void inject() {
        if (!injectionDone) {
            injectionDone = true;
            ((UserSignupDetailsInjector) generatedComponent()).inject(((UserSignupDetailsFragment) this));
        }
    }

    @Override
    public final Context getContext() {
        // A null super context means the fragment is not attached; the cached wrapper is returned
        // then only when contextReady is true.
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
        // The wrapper is built around the inflater itself, not the cached context wrapper, and
        // each call makes a new one.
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
