/*
 * Runnable that changes the loading bar of MixedCaseCheckoutActivity: action 0 shows the bar, and
 * any other value hides it.
 */
package app.elbevik.ui;

public final class BaseMixedCaseRunnable implements Runnable {
   public final int action;
   public final MixedCaseCheckoutActivity activity;

   public BaseMixedCaseRunnable(MixedCaseCheckoutActivity activity, int action) {
      this.action = action;
      this.activity = activity;
   }

   @Override
   public final void run() {
      switch(this.action) {
      case 0:
         this.activity.loadingBar.show();
         break;
      default:
         this.activity.loadingBar.hide();
      }

   }
}
