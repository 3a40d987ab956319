/*
 * Runnable for MixedCaseCheckoutActivity whose action code picks the step: 0 removes the shipping
 * info view from the layout, 1 shows the loading bar, and any other value hides it.
 */
package app.elbevik.ui;

import android.view.View;

public final class ProgressRunnable implements Runnable {
   public final int action;
   public final MixedCaseCheckoutActivity activity;

   public ProgressRunnable(MixedCaseCheckoutActivity activity, int action) {
      this.action = action;
      this.activity = activity;
   }

   @Override
   public final void run() {
      switch(this.action) {
      case 0:
         this.activity.shippingInfoView.setVisibility(View.GONE);
         break;
      case 1:
         this.activity.loadingBar.show();
         break;
      default:
         this.activity.loadingBar.hide();
      }

   }
}
