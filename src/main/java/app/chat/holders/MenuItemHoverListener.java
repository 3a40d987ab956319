package app.chat.holders;

import android.view.MotionEvent;
import android.view.View;

import messages.MenuMessage;

public final class MenuItemHoverListener implements View.OnHoverListener {
   public final MenuMessageHolder holder;
   public final MenuMessage data;

   public MenuItemHoverListener(MenuMessageHolder holder, MenuMessage data) {
      this.holder = holder;
      this.data = data;
   }

   @Override
   public boolean onHover(View view, MotionEvent event) {
      int action = event.getAction();
      switch(action) {
      // 9 is ACTION_HOVER_ENTER. The inverted color takes effect only while the menu is enabled.
      case 9:
         this.holder.styleMenuItem(view, true, this.data.enabled);
         break;
      // ACTION_CANCEL (3) falls through to ACTION_HOVER_EXIT (10), and both restore normal
      // styling.
      case 3:
         ;
      case 10:
         this.holder.styleMenuItem(view, false, this.data.enabled);
      }

      return false;
   }
}
