/*
 * Shipping listener for the state picker of ShippingDestinationActivity, reaching that screen
 * through the adapter it holds. onResult hides progress and stops on a cart failure. Otherwise it
 * sets an OK result only once an address was submitted, then finishes. onCancel hides progress and
 * either resumes a pending add-to-cart with the chosen state or finishes the same way.
 */
package app.ui;

import android.content.Intent;

import analytics.Analytics;
import com.soltator.fragments.QuantityPickerBottomSheet;
import app.ui2.CartManager;
import app.ui2.DialogHelper;

import java.util.Map;
import android.app.Activity;

public final class StateCodeCallback implements CartManager.ShippingListener {
   public StateCodeCallback(ShippingDestinationActivity.StateAdapter ad, String sourceName) {
      this.host = ad;
      this.source = sourceName;
   }

   @Override
   public final void onResult(String appMessage, String serverMessage, Map cartUpdates) {
      ShippingDestinationActivity.StateAdapter adapter = this.host;
      adapter.activity.hideProgress();
      ShippingDestinationActivity act = this.host.activity;
      // The cart check runs only when the screen was not opened from the pill, a cart id exists
      // and cartUpdates has an entry for it. For example, cart id c1 with {c1: false} takes the
      // failure path, while {c1: true} or a missing key goes on to finish.
      if (!act.fromPill && act.shoppingCartId != null && cartUpdates.containsKey(act.shoppingCartId)) {
         if (!(Boolean)cartUpdates.get(this.host.activity.shoppingCartId)) {
            ShippingDestinationActivity activity = this.host.activity;
            // The event records the activity's own source field, not this callback's source
            // string, plus both messages joined into one text.
            activity.eventTracker.track(Analytics.AnalyticsEvent.STATE_CODE_REQUEST_ACTION, "Source", activity.source, "Action", "Fail-cart", "App Message: " + appMessage + " <--> Server message: " + serverMessage);
            // Returning right after the snackbar keeps the screen open, with no result set.
            DialogHelper.showSnackbarMessage(this.host.activity, serverMessage);
            return;
         }
      }

      // The result is set only after an address was submitted.
      if (this.host.activity.addressSubmitted) {
         Intent intent = new Intent();
         // The result carries the screen the user came from and the addressSubmitted flag, which
         // is true at this point.
         intent.putExtra("FROM_SCREEN", this.host.activity.fromScreen);
         intent.putExtra("ARG_USER_STATE_UPDATED", this.host.activity.addressSubmitted);
         ShippingDestinationActivity resultActivity = this.host.activity;
         resultActivity.setResult(Activity.RESULT_OK, intent);
      }

      ShippingDestinationActivity finishingActivity = this.host.activity;
      finishingActivity.supportFinishAfterTransition();
   }

   @Override
   public final void onCancel() {
      ShippingDestinationActivity activity = this.host.activity;
      // This path logs the request action as Success before hiding progress.
      activity.eventTracker.track(Analytics.AnalyticsEvent.STATE_CODE_REQUEST_ACTION, "Source", activity.source, "Action", "Success");
      ShippingDestinationActivity activity1 = this.host.activity;
      activity1.hideProgress();
      QuantityPickerBottomSheet.AddToCartArgs args = activity1.argModel;
      // With pending add-to-cart args, the cart add continues with the chosen state (source holds
      // its code) and the screen stays open. Otherwise the screen finishes the same way as onResult.
      if (args != null) {
         args.shippingState = this.source;
         activity1.onAddToCart(args);
      } else {
         if (activity1.addressSubmitted) {
            Intent intent = new Intent();
            intent.putExtra("FROM_SCREEN", activity1.fromScreen);
            intent.putExtra("ARG_USER_STATE_UPDATED", activity1.addressSubmitted);
            activity1.setResult(Activity.RESULT_OK, intent);
         }

         activity1.supportFinishAfterTransition();
      }
   }

   /**
    * The adapter whose activity field is the screen that every method here acts on.
    */
   public final ShippingDestinationActivity.StateAdapter host;
   /**
    * The state string copied into the pending add-to-cart args in onCancel.
    */
   public final String source;
}
