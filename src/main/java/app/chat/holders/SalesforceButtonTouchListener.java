package app.chat.holders;

import android.view.MotionEvent;
import android.view.View;

import com.salesforce.android.service.common.ui.views.SalesforceButton;

/**
 * Dims the background to alpha 77 of 255 (about 30%) on ACTION_DOWN or ACTION_MOVE, and restores
 * full opacity on ACTION_UP or ACTION_CANCEL.
 */
public final class SalesforceButtonTouchListener implements View.OnTouchListener {
   public final SalesforceButton button;

   public SalesforceButtonTouchListener(SalesforceButton button) {
      this.button = button;
   }

   @Override
   public boolean onTouch(View view, MotionEvent motionEvent) {
      switch(motionEvent.getAction()) {
      case MotionEvent.ACTION_DOWN:
      case MotionEvent.ACTION_MOVE:
         this.button.getBackground().setAlpha(77);
         break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
         this.button.getBackground().setAlpha(255);
      }

      // Not consuming the event lets the click listener still fire.
      return false;
   }
}
