/*
 * Hilt-style base for the wine actions dialog that wraps the fragment context, builds its
 * component lazily and injects the fragment once. Both onAttach overloads create the wrapper and,
 * on the first attach only, pass this fragment to the generated component's onActionSelected.
 * getContext and onGetLayoutInflater expose the wrapped context, and the default ViewModel factory
 * goes through Hilt's fragment factory.
 */
package app.scan.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.soltator.winedetails.WineActionsFragment;

import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;

public abstract class InjectedWineFragment extends WineActionsDialog implements dagger.hilt.internal.GeneratedComponentManager<Object>
{
    /**
     * Result of FragmentGetContextFix.isFragmentGetContextFixDisabled, captured when the first
     * wrapper is built.
     */
    public boolean contextReady;
    public ContextWrapper contextWrapper;
    /**
     * Volatile so the unsynchronized first check in generatedComponent sees a fully built manager
     * from another thread.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock;
    /**
     * Guards injection so a reattach never calls onActionSelected a second time.
     */
    public boolean injected;
    
    public InjectedWineFragment() {
        this.componentLock = new Object();
        this.injected = false;
    }
    
    public final void ensureContextWrapper() {
        // Built once; later attaches reuse it, which is why onAttach(Activity) checks it belongs
        // to the same activity.
        if (this.contextWrapper == null) {
            this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.contextReady = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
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
    
    @Override
    public final Context getContext() {
        // With no base context and the flag false, null is returned instead of building a wrapper
        // around a null context.
        if (super.getContext() == null && !this.contextReady) {
            return null;
        }
        this.ensureContextWrapper();
        return (Context)this.contextWrapper;
    }
    
    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
    
    @Override
    public final void onAttach(final Activity activity) {
        super.onAttach(activity);
        final ContextWrapper contextWrapper = this.contextWrapper;
        // The first attach passes because no wrapper exists yet; a later attach to a different
        // activity fails, since the kept wrapper points at the old one.
        dagger.hilt.internal.Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.ensureContextWrapper();
        if (!this.injected) {
            this.injected = true;
            ((WineActionsCallback)this.generatedComponent()).onActionSelected((WineActionsFragment)this);
        }
    }
    
    @Override
    public final void onAttach(final Context context) {
        super.onAttach(context);
        this.ensureContextWrapper();
        if (!this.injected) {
            this.injected = true;
            ((WineActionsCallback)this.generatedComponent()).onActionSelected((WineActionsFragment)this);
        }
    }
    
    @Override
    public final LayoutInflater onGetLayoutInflater(final Bundle bundle) {
        final LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // Clones the base inflater with a wrapper built on it, so views inflated here get the
        // fragment-scoped context.
        return onGetLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }
}
