/*
 * Connects the dialog to Hilt. On attach it wraps the host context, then injects the dialog's
 * members through the fragment component, which generatedComponent creates on first use.
 * getContext and onGetLayoutInflater hand out the wrapped context, so the dialog's views and
 * lookups see Hilt's context. getContext returns the wrapper only while a host context exists,
 * unless Hilt's fragment getContext fix is disabled.
 */
package dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.soltator.dialogfragments.NetPromoterDialogFragment;
import com.soltator.dialogfragments.NetPromoterDialogFragment2;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

/**
 * Hilt base class of NetPromoterDialogFragment: wraps the host context and layout inflater and
 * injects the dialog once on attach (NetPromoterDialogInjector). The cast in injection means only
 * NetPromoterDialogFragment may extend it.
 */
public abstract class BaseNetPromoterDialogFragment extends NetPromoterDialogFragment2 implements GeneratedComponentManager<Object> {
    /**
     * volatile, so the double-checked creation below never hands another thread a partly built
     * manager.
     */
    public volatile FragmentComponentManager componentManager;
    public boolean contextReady, injected;
    public ContextWrapper contextWrapper;
    public final Object componentLock = new Object();

    public final void ensureContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // contextReady is true only when the fix is disabled; in that case getContext keeps
            // returning the wrapper even after super.getContext becomes null.
            contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    @Override
    public final Context getContext() {
        if (super.getContext() == null && !contextReady) return null;
        ensureContextWrapper();
        return contextWrapper;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        inject();
    }

    /**
     * The androidx Fragment may call both onAttach overloads for one attach. ensureContextWrapper
     * and the injected flag keep that from wrapping or injecting twice.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Attaching again to a different activity fails here, because the existing wrapper belongs
        // to the first one.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        inject();
    }

    /**
     * Injects the dialog's members the first time only.
     */
    public void inject() {
        if (!injected) {
            // The flag is set before injecting, so any later call does nothing.
            injected = true;
            ((NetPromoterDialogInjector) generatedComponent()).injectNetPromoterDialogFragment((NetPromoterDialogFragment) this);
        }
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated by the dialog get a context wrapper tied to this fragment instead of the
        // bare host context.
        return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }
}
