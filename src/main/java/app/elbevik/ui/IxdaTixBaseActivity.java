/*
 * Base activity that waits for a context before injecting dependencies: the constructor registers
 * an ActivityInjectionListener, and that listener's callback runs injectOnce.
 */
package app.elbevik.ui;

import com.soltator.elbevik.activities.IxdaTixSubscriptionManagementActivity;
import com.soltator.elbevik.activities.IxdaTixSubscriptionManagementActivity2;

public abstract class IxdaTixBaseActivity extends IxdaTixSubscriptionManagementActivity2 {
   /**
    * Guard that stops the generated-component injection from running a second time if a context
    * becomes available again.
    */
   public boolean injected = false;

   public IxdaTixBaseActivity() {
      this.addOnContextAvailableListener(new ActivityInjectionListener(this));
   }

   // Injects the activity only the first time the context becomes available
   @Override
   public final void injectOnce() {
      if (!this.injected) {
         this.injected = true;
         ((SearchAllSoltatorFragmentInjector)this.generatedComponent()).inject((IxdaTixSubscriptionManagementActivity)this);
      }

   }
}
