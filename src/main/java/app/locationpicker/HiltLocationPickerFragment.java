/*
 * Gives the location picker fragment its dependency component and a context wrapped around the
 * host's. The wrapper is made at first attach or first getContext, the component on first request,
 * and injection runs once on attach. Layout inflaters and the default view-model factory are both
 * routed through this fragment's component.
 */
package app.locationpicker;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.soltator.checkout.fragments.LocationPickerFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

/**
 * Hilt base of LocationPickerFragment: supplies the fragment component and its wrapped context and
 * injects the fragment once on attach. The cast on injection requires the concrete subclass to be
 * LocationPickerFragment.
 */
public abstract class HiltLocationPickerFragment extends LocationPickerMapFragment implements GeneratedComponentManager<Object>
{
	public ContextWrapper contextWrapper;
	public boolean contextFixDisabled;
	/**
	 * Volatile together with the lock lets generatedComponent build one manager when threads race;
	 * the unlocked check skips the lock after the first build.
	 */
	public volatile FragmentComponentManager componentManager;
	public final Object componentLock = new Object();
	public boolean injected = false;

	public final void initContextWrapper() {
		// The wrapper is made once and kept for later attaches.
		if (this.contextWrapper == null) {
			this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
			// This is read once, with the wrapper; while it is false, getContext keeps returning
			// null until the host supplies a context.
			this.contextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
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
	public Context getContext() {
		// Null only before attach when no context is installed; otherwise the wrapper.
		if (super.getContext() == null && !this.contextFixDisabled) {
			return null;
		}
		initContextWrapper();
		return this.contextWrapper;
	}

	@Override
	public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
		return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
	}

	public final void inject() {
		if (!this.injected) {
			// The flag is set before injecting because both onAttach overloads call inject; it
			// keeps injection to one per instance.
			this.injected = true;
			((LocationPickerFragmentInjector) generatedComponent()).injectLocationPickerFragment((LocationPickerFragment) this);
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		initContextWrapper();
		inject();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The wrapper from the first attach is kept, so reattaching to another activity would
		// leave it pointing at the old one; this check fails instead.
		Preconditions.checkState(this.contextWrapper == null || FragmentComponentManager.findActivity(this.contextWrapper) == activity,
				"onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
		initContextWrapper();
		inject();
	}

	@Override
	public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
		LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
		// Views inflated through the clone get the fragment's component context rather than the
		// plain host context.
		return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
	}
}
