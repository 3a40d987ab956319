/*
 * Connects the cart detail fragment to Hilt by lazily creating a fragment component, wrapping the
 * host context around it and injecting the concrete ShoppingCartFragment on first attach. Either
 * onAttach overload runs super.onAttach, then initContextWrapper, then the one-time injection. The
 * three share contextWrapper, componentManager and the injected flag. Calling initContextWrapper
 * before attach would wrap a null context, because the wrapper comes from super.getContext.
 */
package app.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.soltator.elbevik.ShoppingCartFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class ShoppingCartFragmentBase extends CartDetailFragment implements GeneratedComponentManager<Object> {
    /**
     * Double-checked: volatile plus componentLock means concurrent first calls to
     * generatedComponent build a single manager.
     */
    public volatile FragmentComponentManager componentManager;
    public ContextWrapper contextWrapper;
    /**
     * Flag taken at wrapper creation; it decides whether getContext may return the wrapper while
     * the superclass context is null.
     */
    public boolean hasHiltContext;
    public final Object componentLock = new Object();
    /**
     * Flipped before injecting, so the inject method runs once per instance even when both attach
     * callbacks fire.
     */
    public boolean injected = false;

    /**
     * Only the first call builds anything; later calls keep the existing wrapper and flag.
     */
    public final void initContextWrapper() {
        if (this.contextWrapper == null) {
            this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.hasHiltContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override // components.GeneratedComponentOwner
    public final Object generatedComponent() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    @Override // androidx.fragment.app.Fragment
    public final Context getContext() {
        // Null comes back only when the superclass has no context and the flag is false; otherwise
        // the Hilt wrapper is returned.
        if (super.getContext() == null && !this.hasHiltContext) {
            return null;
        }
        initContextWrapper();
        return this.contextWrapper;
    }

    @Override // androidx.fragment.app.Fragment
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's factory is consulted first, with the superclass factory passed along as its
        // fallback.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override // androidx.fragment.app.Fragment
    public final void onAttach(Context context) {
        super.onAttach(context);
        initContextWrapper();
        if (!this.injected) {
            this.injected = true;
            ((ShoppingCartFragmentCallback) generatedComponent()).injectShoppingCartFragment((ShoppingCartFragment) this);
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflaterOnGetLayoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // Wrapping the inflater's own context lets views inflated here reach this fragment's
        // component.
        return layoutInflaterOnGetLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflaterOnGetLayoutInflater, this));
    }

    @Override // androidx.fragment.app.Fragment
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.contextWrapper;
        // Only a first attach (no wrapper yet) or a reattach to the same activity passes; any
        // other activity fails the check.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        if (!this.injected) {
            this.injected = true;
            ((ShoppingCartFragmentCallback) generatedComponent()).injectShoppingCartFragment((ShoppingCartFragment) this);
        }
    }
}
