/*
 * Hooks a list fragment into Hilt by building a fragment-scoped component lazily and wrapping the
 * host context so that context and inflater lookups reach that component. It also injects the
 * concrete MerchandizingFragment once it is attached. Both onAttach overloads call
 * initContextWrapper and then inject, sharing the contextWrapper, componentManager and injected
 * fields. The wrapper is built from the superclass context, which exists only after
 * super.onAttach, so that call must come first.
 */
package app.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.soltator.elbevik.MerchandizingFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class MerchandizingFragmentBase extends MerchandizingListFragment implements GeneratedComponentManager<Object> {
    /**
     * Created at most once under componentLock; volatile so the unlocked null check in
     * generatedComponent sees a fully built manager.
     */
    public volatile FragmentComponentManager componentManager;
    public ContextWrapper contextWrapper;
    /**
     * Read once, when the wrapper is built; when true, getContext keeps handing out the wrapper
     * after the superclass context turns null.
     */
    public boolean hasHiltContext;
    public final Object componentLock = new Object();
    /**
     * Set before the inject call, so a later attach, or both onAttach overloads firing on one
     * attach, never injects twice.
     */
    public boolean injected = false;

    /**
     * Does nothing once a wrapper exists, so the wrapper and flag always reflect the first attach.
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
        // While detached this yields null unless the flag allows the cached wrapper; when
        // attached, callers get the wrapper rather than the raw host context.
        if (super.getContext() == null && !this.hasHiltContext) {
            return null;
        }
        initContextWrapper();
        return this.contextWrapper;
    }

    @Override // androidx.fragment.app.Fragment
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override // androidx.fragment.app.Fragment
    public final void onAttach(Context context) {
        super.onAttach(context);
        initContextWrapper();
        if (!this.injected) {
            this.injected = true;
            ((MerchandizingFragmentCallback) generatedComponent()).injectMerchandizingFragment((MerchandizingFragment) this);
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflaterOnGetLayoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // The cloned inflater carries a wrapper tied to this fragment, so views it inflates see
        // the fragment's component through their context.
        return layoutInflaterOnGetLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflaterOnGetLayoutInflater, this));
    }

    @Override // androidx.fragment.app.Fragment
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.contextWrapper;
        // A wrapper kept from an earlier attach must belong to this same activity; a fragment
        // reattached to a different activity fails here with the given message.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        if (!this.injected) {
            this.injected = true;
            ((MerchandizingFragmentCallback) generatedComponent()).injectMerchandizingFragment((MerchandizingFragment) this);
        }
    }
}
