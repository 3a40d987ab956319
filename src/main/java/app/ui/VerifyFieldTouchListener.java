/*
 * Touch listener on the verify account screen that hides the error and shows the clear button only
 * while the code input holds non-blank text.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;

import com.soltator.activities.VerifyAccountActivity;

public final class VerifyFieldTouchListener implements View.OnTouchListener {
   public final VerifyAccountActivity activity;

   public VerifyFieldTouchListener(VerifyAccountActivity activity) {
      this.activity = activity;
   }

   @Override
   public final boolean onTouch(View view, MotionEvent event) {
      VerifyAccountActivity activity = this.activity;
      // Every touch hides the error.
      activity.errorText.setVisibility(View.GONE);
      // The text is trimmed first, so spaces alone count as empty. Returning false in both
      // branches leaves the touch unconsumed, so the view's normal handling still runs.
      if(activity.codeInput.getText().toString().trim().length() > 0) {
         activity.clearButton.setVisibility(View.VISIBLE);
         return false;
      } else {
         activity.clearButton.setVisibility(View.GONE);
         return false;
      }
   }
}
