/*
 * Supplies the Hilt dependency-injection plumbing for a search fragment built on
 * SearchAllFragment. On attach it wraps the host context, lazily builds a FragmentComponentManager
 * and injects the fragment once through the component cast to SearchAllSoltatorInjector.
 * getContext and onGetLayoutInflater hand out the wrapped context, so inflated views and default
 * view models resolve dependencies from the fragment's component. The concrete instance must be a
 * SearchAllSoltatorFragment, or the injection cast fails.
 */
package app.fragments.callbacks;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.soltator.fragments.SearchAllSoltatorFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;

import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class SearchAllSoltatorHiltFragment extends SearchAllFragment implements GeneratedComponentManager<Object> {
  public ContextWrapper contextWrapper;

  /**
   * Recorded together with the wrapper; when true, getContext keeps returning the wrapper even
   * after super.getContext() has turned null.
   */
  public boolean wasContextAvailable;

  /**
   * Volatile so that the double-checked creation in generatedComponent hands a fully built manager
   * to every thread.
   */
  public volatile FragmentComponentManager componentManager;

  public final Object componentLock = new Object();

  /**
   * Prevents a second injection, since both onAttach overloads can run during one attach.
   */
  public boolean injected = false;

  public final void ensureContextWrapper() {
    // The wrapper is created once from the first available context; later calls reuse it
    // unchanged.
    if(this.contextWrapper == null) {
      this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      this.wasContextAvailable = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final Object generatedComponent() {
    if(this.componentManager == null) {
      synchronized(this.componentLock) {
        if(this.componentManager == null) {
          this.componentManager = new FragmentComponentManager(this);
        }
      }
    }
    return this.componentManager.generatedComponent();
  }

  @Override
  public final Context getContext() {
    // Returns null only while the fragment is detached and the flag recorded with the wrapper is
    // false.
    if(super.getContext() == null && this.wasContextAvailable != true) {
      return null;
    }
    this.ensureContextWrapper();
    return this.contextWrapper;
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    this.ensureContextWrapper();
    if(!this.injected) {
      this.injected = true;
      ((SearchAllSoltatorInjector)this.generatedComponent()).injectSearchAllSoltatorFragment((SearchAllSoltatorFragment) this);
    }
  }

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    final LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // The inflater is cloned around a wrapper of its own context so that views it inflates can
    // reach the fragment's component.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    final ContextWrapper contextWrapper = this.contextWrapper;
    // Attaching again to a different activity fails this check, because the existing wrapper still
    // refers to the first activity.
    Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    this.ensureContextWrapper();
    if(!this.injected) {
      this.injected = true;
      ((SearchAllSoltatorInjector)this.generatedComponent()).injectSearchAllSoltatorFragment((SearchAllSoltatorFragment) this);
    }
  }
}
