/*
 * Supplies Hilt injection for wine list fragments built on WineListFragment. The host context is
 * wrapped on first attach, the component is made lazily, and BaseWineListFragment injection runs
 * once through the WineListInjector entry point. getContext, layout inflation and view-model
 * creation use that wrapper or component. Subclasses must be BaseWineListFragment instances, since
 * the injection casts this to it.
 */
package app.fragments.callbacks;

import android.app.Activity;
import dagger.hilt.internal.Preconditions;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.soltator.fragments.BaseWineListFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class HiltWineListFragment extends WineListFragment implements GeneratedComponentManager<Object> {

	public ContextWrapper contextWrapper;
	/**
	 * Holds the disabled state of the getContext fix flag; when true, the wrapper is returned even
	 * after the host context goes null.
	 */
	public boolean contextInitialized;
	/**
	 * Volatile so that the double-checked creation below exposes only a fully constructed manager.
	 */
	public volatile FragmentComponentManager componentManager;
	public final Object componentLock = new Object();
	/**
	 * Set ahead of injection so that a second onAttach overload does not inject again.
	 */
	public boolean injected = false;

	public final void ensureContextWrapper() {
		if (this.contextWrapper == null) {
			this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
			this.contextInitialized = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
		}
	}

	@Override
	public final Object generatedComponent() {
		if (this.componentManager == null) {
			synchronized (this.componentLock) {
				// Checked again under the lock because another thread may have created the manager
				// meanwhile.
				if (this.componentManager == null) {
					this.componentManager = new FragmentComponentManager(this);
				}
			}
		}
		return this.componentManager.generatedComponent();
	}

	@Override
	public final Context getContext() {
		// Without a host context, and unless the fix flag is disabled, null is returned.
		if (super.getContext() == null && !this.contextInitialized) {
			return null;
		}
		ensureContextWrapper();
		return this.contextWrapper;
	}

	@Override
	public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
		return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
	}

	@Override
	public final void onAttach(Context context) {
		super.onAttach(context);
		ensureContextWrapper();
		if (!this.injected) {
			this.injected = true;
			((WineListInjector) generatedComponent()).injectBaseWineListFragment((BaseWineListFragment) this);
		}
	}

	@Override
	public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
		LayoutInflater inflater = super.onGetLayoutInflater(bundle);
		// Inflation through the clone uses a context wrapped for this fragment, so the views can
		// reach its component.
		return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
	}

	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
		ContextWrapper wrapper = this.contextWrapper;
		// Raises the message if a wrapper from an earlier attach points at a different activity
		// than this one.
		Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
		ensureContextWrapper();
		if (!this.injected) {
			this.injected = true;
			((WineListInjector) generatedComponent()).injectBaseWineListFragment((BaseWineListFragment) this);
		}
	}
}
