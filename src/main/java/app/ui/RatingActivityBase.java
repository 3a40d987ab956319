/*
 * Abstract base for the average-rating activity that injects dependencies at most once per
 * instance. The constructor clears injected4 and registers OwnerCallbackA as a context-available
 * listener. injectOnce then casts the generated component to AddressUtils to inject this activity.
 */
package app.ui;

import com.soltator.activities.AverageRatingActivity;

public abstract class RatingActivityBase extends AverageRatingActivity2 {
   public RatingActivityBase() {
      super();
      this.injected4 = false;
      this.addOnContextAvailableListener(new OwnerCallbackA(this));
   }

   // Runs the injection only the first time it is called
   @Override
   public final void injectOnce() {
      if (!this.injected4) {
         // The flag is set before injecting, so any later call skips injection.
         this.injected4 = true;
         Object component = this.generatedComponent();
         ((AddressUtils)component).inject((AverageRatingActivity)this);
      }

   }

   public boolean injected4;
}
