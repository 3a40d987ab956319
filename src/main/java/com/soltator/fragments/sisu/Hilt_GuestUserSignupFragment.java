/*
 * Gives the guest signup fragment Hilt member injection and a context tied to its component. Each
 * onAttach overload calls the superclass, builds the context wrapper from the host context, then
 * injects through the inherited component cast to GuestUserSignupInjector. getContext and
 * onGetLayoutInflater hand out wrapped contexts, so lookups from this fragment and its inflated
 * views reach the component.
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

import signup.GuestUserSignupInjector;

public abstract class Hilt_GuestUserSignupFragment extends SisuBaseFragment {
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
        if (!injectionDone) {
            // Set before injecting, so a repeat call during the same attach, such as from the
            // other onAttach overload, does nothing.
            injectionDone = true;
            ((GuestUserSignupInjector) generatedComponent()).inject(((GuestUserSignupFragment) this));
        }
    }

    @Override
    public final Context getContext() {
        // Once detached, the host context is null. contextReady is only set together with the
        // wrapper, so null is returned unless the flag kept the old wrapper in use.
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
