/*
 * Gives a bottom-sheet dialog fragment its Hilt component and injects
 * ShopAlternativeBottomSheetFragment, which must be the concrete subclass because both onAttach
 * overloads cast this to it. The component manager is created lazily under a lock, and the context
 * wrapper is built on first attach. Injection runs once, guarded by injected. getContext, the
 * layout inflater and the default ViewModel factory all go through the component, so views and
 * view models the fragment creates see its bindings.
 */
package com.soltator.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import dagger.hilt.internal.GeneratedComponentManager;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;

import app.fragments.callbacks.ShopAlternativeSheetInjector;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.internal.Preconditions;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class Hilt_ShopAlternativeBottomSheetFragment extends BottomSheetDialogFragment implements GeneratedComponentManager<Object> {
    public boolean contextChecked;
    public volatile FragmentComponentManager componentManager;
    public ContextWrapper contextWrapper;
    public final Object componentLock = new Object();
    public boolean injected = false;

    @Override
    public final Object generatedComponent() {
        // Double-checked locking: the volatile field lets later calls skip the lock, and the
        // second null check inside it stops two threads from each building a manager.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    public final void initContextWrapper() {
        if (this.contextWrapper == null) {
            this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // contextChecked records whether the Hilt getContext fix is disabled; getContext uses
            // it to decide whether to keep returning the wrapper once the fragment has no context
            // of its own.
            this.contextChecked = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        // Before the first attach both conditions hold, so null is returned rather than a wrapper
        // built around a null context.
        if (super.getContext() == null && !this.contextChecked) {
            return null;
        }
        this.initContextWrapper();
        return this.contextWrapper;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // A fragment re-attached to a different activity would keep a wrapper around the old one,
        // so this check fails fast; the Context overload below makes no such check.
        boolean sameActivity = this.contextWrapper == null || FragmentComponentManager.findActivity(this.contextWrapper) == activity;
        Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.initContextWrapper();
        if (!this.injected) {
            this.injected = true;
            ((ShopAlternativeSheetInjector) this.generatedComponent()).injectShopAlternativeBottomSheetFragment((ShopAlternativeBottomSheetFragment) this);
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.initContextWrapper();
        if (!this.injected) {
            this.injected = true;
            ((ShopAlternativeSheetInjector) this.generatedComponent()).injectShopAlternativeBottomSheetFragment((ShopAlternativeBottomSheetFragment) this);
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(bundle);
        return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }
}
