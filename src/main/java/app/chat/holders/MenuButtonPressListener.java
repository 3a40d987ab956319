/*
 * Gives menu buttons a pressed highlight through ButtonMenuHolder.setButtonState. Other actions,
 * including ACTION_UP, leave the style as it is.
 */
package app.chat.holders;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

/**
 * Highlights a menu button on ACTION_DOWN and restores it on ACTION_CANCEL.
 */
public final class MenuButtonPressListener implements View.OnTouchListener {
   public final ButtonMenuHolder menuHolder;
   public final Button button;

   public MenuButtonPressListener(ButtonMenuHolder menuHolder, Button button) {
      this.menuHolder = menuHolder;
      this.button = button;
   }

   @Override
   public boolean onTouch(View view, MotionEvent event) {
      switch(event.getAction()) {
      case MotionEvent.ACTION_DOWN:
         ButtonMenuHolder.setButtonState(this.menuHolder, this.button, true);
         break;
      case MotionEvent.ACTION_CANCEL:
         ButtonMenuHolder.setButtonState(this.menuHolder, this.button, false);
      }

      // Returning false leaves the event unconsumed, so the button's click listener still fires.
      return false;
   }
}
