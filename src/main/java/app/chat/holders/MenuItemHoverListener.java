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
      switch(event.getAction()) {
      // The inverted color takes effect only while the menu is enabled.
      case MotionEvent.ACTION_HOVER_ENTER:
         this.holder.styleMenuItem(view, true, this.data.enabled);
         break;
      // ACTION_CANCEL falls through to ACTION_HOVER_EXIT, and both restore normal styling.
      case MotionEvent.ACTION_CANCEL:
         ;
      case MotionEvent.ACTION_HOVER_EXIT:
         this.holder.styleMenuItem(view, false, this.data.enabled);
      }

      return false;
   }
}
