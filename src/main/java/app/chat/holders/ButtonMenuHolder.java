/*
 * Shows a row of tappable option buttons for a ButtonMenuMessage. bind stores the message and
 * rebuilds one styled, LinearLayout-wrapped Button per option. Each button gets a
 * MenuButtonPressListener for the highlight and a MenuButtonClickListener that sends the choice.
 * The click listener reads the stored data field, so it sees the message of the latest bind.
 * setButtonState switches a button between its highlighted and normal colors and backgrounds.
 */
package app.chat.holders;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.salesforce.android.chat.ui.R;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import androidx.appcompat.content.res.AppCompatResources;
import messages.ButtonMenuMessage;
import options.ChatButtonOption;

public final class ButtonMenuHolder extends RecyclerView.ViewHolder implements ItemBinder {
   /**
    * MenuButtonClickListener reads this at click time to get the message's session.
    */
   public ButtonMenuMessage data;
   public final Context context;
   public final ViewGroup container;

   public ButtonMenuHolder(View itemView) {
      super(itemView);
      this.container = (ViewGroup)itemView.findViewById(R.id.chat_menu_button_container);
      this.context = itemView.getContext();
   }

   /**
    * Static so touch listeners can call it with the holder whose context resolves the colors and
    * drawables.
    */
   public static void setButtonState(ButtonMenuHolder holder, Button button, boolean highlight) {
      Context context = holder.context;
      Resources res = context.getResources();
      if (highlight) {
         button.setTextColor(res.getColor(R.color.salesforce_brand_secondary_inverted));
         Drawable pressed = AppCompatResources.getDrawable(context, R.drawable.chat_button_pressed);
         button.setBackground(pressed);
      } else {
         button.setTextColor(res.getColor(R.color.salesforce_brand_secondary));
         Drawable bg = AppCompatResources.getDrawable(context, R.drawable.chat_button);
         button.setBackground(bg);
      }

   }

   @Override
   public void bind(Object data) {
      if (data instanceof ButtonMenuMessage) {
         this.data = (ButtonMenuMessage)data;
         // Clearing first stops a recycled holder from keeping the buttons of an earlier message.
         this.container.removeAllViews();

         for (ChatButtonOption item : this.data.options) {
            int menuContainerStyle = R.style.ServiceChatButtonHolder;
            int menuItemStyle = R.style.ServiceChatButton;
            Context context = this.context;
            int defStyleAttr = 0;

            // The four-argument constructors apply the style resources directly, with no attribute
            // set and no default style attribute.
            LinearLayout menuItemView = new LinearLayout(context, (AttributeSet)null, defStyleAttr, menuContainerStyle);
            Button button = new Button(context, (AttributeSet)null, defStyleAttr, menuItemStyle);
            // The flag is per button and shared with that button's click listener, so each button
            // sends its option at most once. Other buttons in the same menu have their own flags.
            AtomicBoolean clicked = new AtomicBoolean(false);
            button.setOnTouchListener(new MenuButtonPressListener(this, button));
            button.setOnClickListener(new MenuButtonClickListener(this, clicked, item));
            button.setText(item.getLabel());
            button.setClickable(true);
            menuItemView.addView(button);
            this.container.addView(menuItemView);
         }
      }

   }

   public static final class ButtonMenuHolderBuilder implements ViewHolderBuilder {
      public View view;

      @Override
      public ViewHolderBuilder<ButtonMenuHolder> withView(View v) {
         this.view = v;
         return this;
      }

      @Override
      public RecyclerView.ViewHolder build() {
         Objects.requireNonNull(this.view);
         // The builder keeps the view after build.
         return new ButtonMenuHolder(this.view);
      }

      @Override
      public int getLayoutId() {
         return R.layout.chat_button_menu;
      }

      @Override
      public int getKey() {
         return 7;
      }
   }
}
