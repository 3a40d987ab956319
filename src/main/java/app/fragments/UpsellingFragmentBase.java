/*
 * Lets the upselling list fragment use Hilt by creating a fragment component on demand, exposing
 * the host context through a Hilt wrapper and injecting the concrete UpsellingFragment once
 * attached. Both onAttach overloads call super.onAttach, then initContextWrapper, then inject
 * once, sharing the wrapper, manager and injected flag. Here initContextWrapper is private, so
 * subclasses reach the wrapper only through getContext or the public fields.
 */
package app.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.soltator.elbevik.LazyLoadingListFragment;
import com.soltator.elbevik.UpsellingFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class UpsellingFragmentBase extends LazyLoadingListFragment implements GeneratedComponentManager<Object> {
    /**
     * Built once under componentLock; volatile keeps the lock-free first check correct across
     * threads.
     */
    public volatile FragmentComponentManager componentManager;
    public ContextWrapper contextWrapper;
    /**
     * Set alongside the wrapper; when true, getContext still returns the wrapper after the
     * superclass context goes null.
     */
    public boolean hasHiltContext;
    public final Object componentLock = new Object();
    /**
     * Set before injecting so repeated or paired attach callbacks inject just once.
     */
    public boolean injected = false;

    /**
     * Builds the wrapper from the superclass context only on first call, so it must follow
     * super.onAttach.
     */
    private void initContextWrapper() {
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
        // Null is returned only when detached with the flag false; in all other cases the wrapper
        // is created if needed and returned.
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
            ((UpsellingFragmentCallback) generatedComponent()).injectUpsellingFragment((UpsellingFragment) this);
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflaterOnGetLayoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated through this clone see a context wrapped around this fragment.
        return layoutInflaterOnGetLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflaterOnGetLayoutInflater, this));
    }

    @Override // androidx.fragment.app.Fragment
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.contextWrapper;
        // Passes on the first attach or on reattaching to the same activity; a different activity
        // fails the check.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        if (!this.injected) {
            this.injected = true;
            ((UpsellingFragmentCallback) generatedComponent()).injectUpsellingFragment((UpsellingFragment) this);
        }
    }
}
