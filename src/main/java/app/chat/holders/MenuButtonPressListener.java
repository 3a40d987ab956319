package app.chat.holders;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

/**
 * Highlights a menu button on ACTION_DOWN (0) and restores it on ACTION_CANCEL (3).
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
      int action = event.getAction();
      switch(action) {
      case 0:
         ButtonMenuHolder.setButtonState(this.menuHolder, this.button, true);
         break;
      case 3:
         ButtonMenuHolder.setButtonState(this.menuHolder, this.button, false);
      }

      // Returning false leaves the event unconsumed, so the click listener still fires.
      return false;
   }
}
