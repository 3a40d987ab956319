/*
 * Gives a launcher activity a lazily built Hilt activity component, a one-time injection step and
 * Hilt's view model factory. generatedComponent creates the ActivityComponentManager on first use
 * under a lock and returns its component. injectOnce casts that component to ActivityInjector and
 * injects this activity as a BaseActivity. The constructor registers a ContextReloadListener to
 * run once the activity's context is available.
 */
package app.ui;

import androidx.lifecycle.ViewModelProvider;

import com.soltator.activities.BaseActivity;
import com.soltator.activities.LauncherActivity;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class HiltInjectedActivity extends LauncherActivity implements GeneratedComponentManager<Object> {
   /**
    * Volatile so that the double-checked creation in generatedComponent publishes a fully built
    * manager to other threads.
    */
   public volatile ActivityComponentManager componentManager;
   public final Object componentLock = new Object();
   public boolean injected = false;

   public HiltInjectedActivity() {
      this.addOnContextAvailableListener(new ContextReloadListener(this));
   }

   public void injectOnce() {
      // The flag turns repeat calls into no-ops, so injection happens at most once per instance.
      if(!this.injected) {
         this.injected = true;
         ((ActivityInjector)this.generatedComponent()).inject((BaseActivity)this);
      }

   }

   @Override
   public final Object generatedComponent() {
      if(this.componentManager == null) {
         synchronized(this.componentLock) {
            if(this.componentManager == null) {
               this.componentManager = new ActivityComponentManager(this);
            }
         }
      }

      return this.componentManager.generatedComponent();
   }

   @Override
   public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      // Hilt's activity factory receives the superclass factory as its delegate.
      return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
   }
}
