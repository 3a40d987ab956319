/*
 * Supplies Hilt wiring to a feed fragment: it wraps the fragment's context, creates its component
 * lazily, makes view models and inflated views use that component, and injects the fragment at
 * most once per instance. Injection casts the component to HomeFeedCallback and this object to
 * HomeFeedFragment, so the concrete subclass must be a HomeFeedFragment. The context wrapper is
 * built on the first attach or getContext call and then reused, and a later attach is accepted
 * only for the same activity.
 */
package app.fragments.callbacks;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.soltator.fragments.HomeFeedFragment;

import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class HomeFeedFragmentBase extends ActivityFeedFragment implements GeneratedComponentManager<Object> {
    public ContextWrapper contextWrapper;
    public boolean hasHiltContext;
    /**
     * Volatile so the double-checked creation in generatedComponent hands a fully built manager to
     * other threads.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    /**
     * Set before the inject call, so when the framework also runs the other onAttach overload
     * during the same attach, injection is not repeated.
     */
    public boolean injected = false;

    public final void initContext() {
        if (this.contextWrapper == null) {
            Context superContext = super.getContext();
            this.contextWrapper = FragmentComponentManager.createContextWrapper(superContext, this);
            // When this flag is true, getContext keeps returning the wrapper even after the
            // superclass context becomes null.
            this.hasHiltContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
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
        // A detached fragment reports a null context unless the flag above is set.
        if (super.getContext() != null || this.hasHiltContext) {
            initContext();
            return this.contextWrapper;
        }
        return null;
    }

    @Override // androidx.fragment.app.Fragment
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override // androidx.fragment.app.Fragment
    public final void onAttach(Context context) {
        super.onAttach(context);
        initContext();
        if (this.injected) {
            return;
        }
        this.injected = true;
        ((HomeFeedCallback) generatedComponent()).injectHomeFeedFragment((HomeFeedFragment) this);
    }

    @Override // androidx.fragment.app.Fragment
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        // Views inflated through this inflater get a context wrapped with the fragment's
        // component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override // androidx.fragment.app.Fragment
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        boolean z = true;
        ContextWrapper contextWrapper = this.contextWrapper;
        if (contextWrapper != null && FragmentComponentManager.findActivity(contextWrapper) != activity) {
            z = false;
        }
        Preconditions.checkState(z, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContext();
        if (this.injected) {
            return;
        }
        this.injected = true;
        ((HomeFeedCallback) generatedComponent()).injectHomeFeedFragment((HomeFeedFragment) this);
    }
}
