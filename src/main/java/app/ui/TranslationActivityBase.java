/*
 * Abstract base for the translation activity that injects dependencies at most once per instance.
 * The constructor clears injected5 and registers OwnerCallbackB as a context-available listener.
 * injectOnce then casts the generated component to TranslationAction and applies it to this
 * activity.
 */
package app.ui;

import com.soltator.activities.TranslationActivity;

public abstract class TranslationActivityBase extends PopoverHostActivity {
   public TranslationActivityBase() {
      super();
      this.injected5 = false;
      this.addOnContextAvailableListener(new OwnerCallbackB(this));
   }

   // Runs the injection only the first time it is called
   @Override
   public final void injectOnce() {
      if (!this.injected5) {
         // The flag is set before applying, so any later call skips injection.
         this.injected5 = true;
         Object component = this.generatedComponent();
         ((TranslationAction)component).apply((TranslationActivity)this);
      }

   }

   public boolean injected5;
}
