/*
 * Adds a one-time injection step that passes this activity to the component's onTwitterAuthorize.
 */
package app.ui;

import com.soltator.activities.TwitterAuthorizeActivity;

public abstract class TwitterInjectedActivity extends TwitterLoginActivity {
   /**
    * This injectOnce is guarded by a flag of its own, so repeat calls do nothing.
    */
   public boolean injected6 = false;

   public TwitterInjectedActivity() {
      this.addOnContextAvailableListener(new SecondaryContextReloadListener(this));
   }

   @Override
   public final void injectOnce() {
      if(!this.injected6) {
         this.injected6 = true;
         ((TwitterAuthorizeCallback)this.generatedComponent()).onTwitterAuthorize((TwitterAuthorizeActivity)this);
      }

   }
}
