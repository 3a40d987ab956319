/*
 * Connects the user sign-in fragment to Hilt: when it attaches, it wraps the host context and
 * injects its members through the component, cast to UserSignInInjector. The wrapper is made once
 * and reused, and the contexts this class exposes, through getContext or a cloned layout inflater,
 * are wrappers bound to the fragment.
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

import signup.UserSignInInjector;

public abstract class Hilt_UserSignInFragment extends SisuBaseFragment {
    public ContextWrapper contextWrapper;
    public boolean contextReady;
    public boolean injectionDone = false;

    private void createContextWrapper() {
        if (contextWrapper == null) {
            Context context = super.getContext();
            // Built from the raw host context; both onAttach forms call this before inject, so the
            // wrapper exists when dependencies arrive.
            contextWrapper = FragmentComponentManager.createContextWrapper(context, this);
            contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final void inject() {
        // Marked first so the cast and inject run at most once per instance.
        if (!injectionDone) {
            injectionDone = true;
            ((UserSignInInjector) generatedComponent()).inject(((UserSignInFragment) this));
        }
    }

    @Override
    public final Context getContext() {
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
        // Rejects a second attach to a different activity: the kept wrapper's activity must match
        // the one now attaching.
        Preconditions.checkArgument((contextWrapper == null) || (FragmentComponentManager.findActivity(contextWrapper) == activity),
                        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        createContextWrapper();
        inject();
    }
}
