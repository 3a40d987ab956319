/*
 * Handles the buttons of the quantity picker sheet, with the action code fixed when the listener
 * is created. Code 0 posts the chosen cart item, checkout price and bottle count on the event bus,
 * then closes the sheet. Code 1 records a cancel event and closes it. Any other code leaves the
 * sheet open, closes the bottle type list and dims its label.
 */
package app.fragments.callbacks;

import android.view.View;

import androidx.core.content.ContextCompat;

import analytics.Analytics;

import app.holders.CartPriceParams;

import com.soltator.fragments.QuantityPickerBottomSheet;
import com.soltator.views.R;

import org.greenrobot.eventbus.EventBus;

public final class QuantityPickerClickListener implements View.OnClickListener {
   public final int action;
   public final QuantityPickerBottomSheet dialog;

   public QuantityPickerClickListener(QuantityPickerBottomSheet dialog, int action) {
      this.action = action;
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      int action = this.action;
      QuantityPickerBottomSheet dialog = this.dialog;
      switch (action) {
      case 0:
         EventBus.getDefault().post(new CartPriceParams(dialog.cartItemBackend, dialog.checkoutPrice, dialog.bottleCount));
         dialog.dismiss();
         return;
      case 1:
         Analytics.getInstance().trackEvent(Analytics.AnalyticsEvent.QUANTITY_PICKER_BUTTON_CANCEL);
         dialog.dismiss();
         return;
      default:
         dialog.binding.bottleType.setTextColor(ContextCompat.getColor(dialog.getContext(), R.color.smoke_light));
         dialog.binding.bottleTypes.setVisibility(View.GONE);
      }

   }
}
