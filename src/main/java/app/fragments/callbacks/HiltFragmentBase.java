/*
 * Builds the Hilt fragment component for the top list screen and injects the fragment into it once
 * it is attached. Both onAttach overloads wrap the host context and then inject, and the injected
 * flag keeps the injection to a single run when both are called. The wrapped context is shared by
 * getContext and by the layout inflater, so views and view models created by this fragment resolve
 * their dependencies through that component. generatedComponent may be called from any thread; the
 * manager behind it is created on first use and then reused.
 */
package app.fragments.callbacks;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.soltator.fragments.TopListsDetailsFragment;

import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

/**
 * Supplies the Hilt component and the wrapped context of the top list screen
 * (TopListDetailsScreenFragment). Injection casts this to TopListsDetailsFragment, so that must be
 * the concrete subclass.
 */
public abstract class HiltFragmentBase extends TopListDetailsScreenFragment implements GeneratedComponentManager<Object> {
   /**
    * Set from the Hilt flag that disables the getContext fix; when true, getContext keeps
    * returning the wrapper even after the fragment's own context has gone.
    */
   public boolean contextInstalled;
   /**
    * Volatile so that a thread reading it outside the lock sees a fully built manager.
    */
   public volatile FragmentComponentManager componentManager;
   public ContextWrapper contextWrapper;
   public final Object componentLock;
   /**
    * Guards against a second injection, since both onAttach overloads may run for the same attach.
    */
   public boolean injected;

   public HiltFragmentBase() {
      this.componentLock = new Object();
      this.injected = false;
   }

   /**
    * Builds the wrapper only once; a later attach reuses the existing wrapper, which is why
    * onAttach(Activity) checks that it still belongs to the same activity.
    */
   public final void initContextWrapper() {
      if(this.contextWrapper == null) {
         Context context = super.getContext();
         this.contextWrapper = FragmentComponentManager.createContextWrapper(context, this);
         this.contextInstalled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
      }

   }

   @Override
   public final Object generatedComponent() {
      // lazily created once, guarded by double-checked locking
      if(this.componentManager == null) {
         synchronized(this.componentLock) {
            if(this.componentManager == null) {
               this.componentManager = new FragmentComponentManager(this);
            }
         }
      }

      // Returns the manager's component for this fragment; the manager is never replaced once set.
      return this.componentManager.generatedComponent();
   }

   @Override
   public final Context getContext() {
      Context context;
      // Without a host context, null is returned unless the fix flag is disabled; otherwise the
      // wrapper is built on demand and returned.
      if(super.getContext() == null && !this.contextInstalled) {
         context = null;
      } else {
         this.initContextWrapper();
         context = this.contextWrapper;
      }

      return context;
   }

   @Override
   public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      // Wraps the default factory so view models that Hilt knows about get their dependencies,
      // while other view models still come from the default factory.
      return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
   }

   @Override
   public final void onAttach(Context context) {
      super.onAttach(context);
      this.initContextWrapper();
      // The cast to TopListsDetailsFragment throws ClassCastException if another subclass is
      // attached.
      if(!this.injected) {
         this.injected = true;
         ((TopListDetailsInjector)this.generatedComponent()).injectTopListsDetailsFragment((TopListsDetailsFragment)this);
      }

   }

   @Override
   public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
      LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
      // Clones the inflater onto a wrapped context so that views inflated for this fragment can
      // reach its component.
      return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
   }

   @Override
   public final void onAttach(Activity activity) {
      super.onAttach(activity);
      boolean sameActivity;
      // Re-attaching with an existing wrapper from another activity fails the check below with
      // IllegalStateException; a first attach or the same activity passes.
      if(this.contextWrapper != null && FragmentComponentManager.findActivity(this.contextWrapper) != activity) {
         sameActivity = false;
      } else {
         sameActivity = true;
      }

      Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
      this.initContextWrapper();
      if(!this.injected) {
         this.injected = true;
         ((TopListDetailsInjector)this.generatedComponent()).injectTopListsDetailsFragment((TopListsDetailsFragment)this);
      }

   }
}
