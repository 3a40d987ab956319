/*
 * Gives the carts overview fragment Hilt support by wrapping its host context, creating a fragment
 * component on demand and injecting the concrete ShoppingCartsOverviewFragment once. Unlike the
 * other bases it extends Fragment directly. Its onAttach(Context) is not final, so a subclass that
 * overrides it must call super to keep the wrapper and injection. Both attach callbacks run
 * super.onAttach first, because the wrapper is built from the superclass context that attaching
 * supplies.
 */
package app.fragments;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.soltator.elbevik.ShoppingCartsOverviewFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class ShoppingCartsOverviewFragmentBase extends Fragment implements GeneratedComponentManager<Object> {
    /**
     * Lazily set under componentLock; volatile so threads that skip the lock still see the
     * finished manager.
     */
    public volatile FragmentComponentManager componentManager;
    public ContextWrapper contextWrapper;
    /**
     * Captured when the wrapper is first built; when true, getContext returns the wrapper even
     * after detach.
     */
    public boolean hasHiltContext;
    public final Object componentLock = new Object();
    /**
     * Guards against a second injection when both onAttach overloads run or the fragment attaches
     * again.
     */
    public boolean injected = false;

    /**
     * Guarded by the null check, so the first attach decides both the wrapper and the flag for the
     * life of the instance.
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
        // A detached fragment yields null unless the flag allows reuse of the cached wrapper.
        if (super.getContext() == null && !this.hasHiltContext) {
            return null;
        }
        initContextWrapper();
        return this.contextWrapper;
    }

    @Override // androidx.fragment.app.Fragment
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // View models requested through the default factory go through Hilt first, with the
        // superclass factory as fallback.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * Left overridable; an override that skips super loses both the wrapper setup and the one-time
     * injection.
     */
    @Override // androidx.fragment.app.Fragment
    public void onAttach(Context context) {
        super.onAttach(context);
        initContextWrapper();
        if (!this.injected) {
            this.injected = true;
            ((ShoppingCartsOverviewCallback) generatedComponent()).injectShoppingCartsOverviewFragment((ShoppingCartsOverviewFragment) this);
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflaterOnGetLayoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // The inflater is cloned around a wrapper for this fragment so inflated views resolve to
        // its component.
        return layoutInflaterOnGetLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflaterOnGetLayoutInflater, this));
    }

    @Override // androidx.fragment.app.Fragment
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper viewComponentManager$FragmentContextWrapper = this.contextWrapper;
        // A wrapper surviving from a previous attach must point at this activity; attaching to
        // another activity fails with the message.
        Preconditions.checkState(viewComponentManager$FragmentContextWrapper == null || FragmentComponentManager.findActivity(viewComponentManager$FragmentContextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        if (!this.injected) {
            this.injected = true;
            ((ShoppingCartsOverviewCallback) generatedComponent()).injectShoppingCartsOverviewFragment((ShoppingCartsOverviewFragment) this);
        }
    }
}
