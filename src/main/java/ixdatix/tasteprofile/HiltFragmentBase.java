/*
 * Sets up dependency injection for the taste-profile fragment. On attach it wraps the host context
 * in a Hilt component context and injects members through IxdaTixTasteProfileInjector, at most
 * once per instance. generatedComponent lazily builds the FragmentComponentManager that injection
 * uses. getContext, onGetLayoutInflater and the view-model factory then hand out the wrapped
 * context or the Hilt factory instead of the plain ones. initContextWrapper reads
 * super.getContext(), so it only gives a usable wrapper after the fragment is attached.
 */
package ixdatix.tasteprofile;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.soltator.elbevik.fragments.IxdaTixFAQTasteProfileFragment;

import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

/** Hilt-style Fragment base that wraps the context and injects the fragment on attach. */
public abstract class HiltFragmentBase extends TasteProfileFragmentBase
        implements GeneratedComponentManager<Object> {

    /**
     * Created lazily by generatedComponent and volatile, so the double-checked lock below
     * publishes a fully built manager to other threads.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;
    /**
     * Read once from the host context in initContextWrapper; while it is false, getContext returns
     * null before attach instead of building a wrapper.
     */
    public boolean disableContextFix;
    /**
     * The wrapped host context, built on first use and then returned by every getContext call.
     */
    public ContextWrapper componentContext;

    @Override
    public final Object generatedComponent() {
        // Double-checked locking: the unlocked check skips the lock once the manager exists, and
        // the second check keeps two threads that both saw null from creating two managers.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    public final void initContextWrapper() {
        // Only the first call builds the wrapper, so getContext and the second onAttach overload
        // reuse it.
        if (componentContext == null) {
            componentContext =
                    FragmentComponentManager.createContextWrapper(super.getContext(), this);
            disableContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        // Before attach the plain context is null; unless the fix is disabled, null is reported
        // rather than wrapping a null context.
        if (super.getContext() == null && !disableContextFix) {
            return null;
        }
        initContextWrapper();
        return componentContext;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory so Hilt-provided view models can be created for this fragment.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initContextWrapper();
        // Both onAttach overloads can run during one attach, and the flag keeps injection to one
        // call. The cast requires the concrete subclass to be IxdaTixFAQTasteProfileFragment.
        if (!injected) {
            injected = true;
            // Members injection runs only once per fragment instance.
            ((IxdaTixTasteProfileInjector) generatedComponent())
                    .injectFragment((IxdaTixFAQTasteProfileFragment) this);
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated by this fragment get a context tied to its component instead of the plain
        // host context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @SuppressWarnings("deprecation")
    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = componentContext;
        // A wrapper from an earlier attach must belong to this same activity; attaching a kept
        // instance to a different activity fails the check with this message.
        Preconditions.checkState(
                wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        initContextWrapper();
        if (!injected) {
            injected = true;
            ((IxdaTixTasteProfileInjector) generatedComponent())
                    .injectFragment((IxdaTixFAQTasteProfileFragment) this);
        }
    }
}
