/*
 * Renders an agent menu: an avatar, an optional header and a vertical stack of option buttons
 * built from a MenuMessage. bind rebuilds the buttons each time and picks each button's style from
 * its index and from whether a header exists. It also wires touch, click and hover listeners to
 * each button. styleMenuItem sets clickability and text color from the message's enabled flag, and
 * MenuItemHoverListener calls it to invert colors on hover. show and hide toggle the avatar and
 * the footer spacer for the VisibilityToggle contract.
 */
package app.chat.holders;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.legacy.widget.Space;
import androidx.recyclerview.widget.RecyclerView;

import com.salesforce.android.chat.ui.R;
import com.salesforce.android.service.common.ui.views.SalesforceButton;

import java.util.Objects;

import avatar.MessageHandler;
import feed.VisibilityToggle;
import messages.MenuMessage;
import chat.api.LabeledIndex;

public final class MenuMessageHolder extends RecyclerView.ViewHolder implements ItemBinder, VisibilityToggle {
   public final TextView headerText;
   public final ViewGroup itemContainer;
   public final View avatarContainer;
   public final Space footerSpace;
   public final ImageView avatarImage;
   public final MessageHandler handler;
   /**
    * Context of the row view, used for the inverted hover color.
    */
   public final Context context;

   public MenuMessageHolder(View itemView, MessageHandler handler) {
      super(itemView);
      this.handler = handler;
      this.headerText = (TextView)itemView.findViewById(R.id.chat_menu_header_text);
      this.itemContainer = (ViewGroup)itemView.findViewById(R.id.chat_menu_item_container);
      this.avatarContainer = itemView.findViewById(R.id.salesforce_agent_avatar_container);
      this.avatarImage = (ImageView)itemView.findViewById(R.id.salesforce_agent_avatar);
      this.footerSpace = (Space)itemView.findViewById(R.id.chat_menu_footer_space);
      this.context = itemView.getContext();
      // Starts visible, so the row has footer spacing until hide is called.
      this.footerSpace.setVisibility(View.VISIBLE);
   }

   @Override
   public void bind(Object data) {
      if (data instanceof MenuMessage) {
         MenuMessage menuMessage = (MenuMessage)data;
         // Without a handler, the avatar keeps its previous image.
         if (this.handler != null) {
            Drawable avatar = this.handler.getAgentAvatar(menuMessage.agentId);
            this.avatarImage.setImageDrawable(avatar);
         }

         String headerText = menuMessage.headerText;
         if (headerText != null) {
            this.headerText.setText(headerText);
            this.headerText.setVisibility(View.VISIBLE);
         } else {
            this.headerText.setVisibility(View.GONE);
         }

         // Old buttons are dropped so a recycled holder shows only this message's items.
         this.itemContainer.removeAllViews();
         LabeledIndex[] optionButtons = menuMessage.items;

         for(int i = 0; i < optionButtons.length; ++i) {
            LabeledIndex optionButton = optionButtons[i];
            int style = R.style.ServiceChatMenuItem;

            // buttons are styled by their position in the list
            int length = optionButtons.length;

            // Styles use each item's own getIndex, not the loop counter. With no header, a single
            // item is Solo, and three items indexed 0, 1, 2 get Top, the default and Bottom. With
            // a header the first item is never Top, and a single item gets Bottom because index 0
            // equals length minus 1.
            if (menuMessage.headerText == null && optionButtons.length == 1) {
               // the only option, with no header
               style = R.style.ServiceChatMenuItem_Solo;
            } else if (menuMessage.headerText == null && optionButton.getIndex() == 0 && optionButtons.length > 1) {
               // the first option, with no header
               style = R.style.ServiceChatMenuItem_Top;
            } else if (optionButton.getIndex() == length - 1) {
               // the last option in the set of options
               style = R.style.ServiceChatMenuItem_Bottom;
            }

            // The style is applied both as the theme of the wrapped context and as the button's
            // third constructor argument.
            ContextThemeWrapper wrappedContext = new ContextThemeWrapper(this.itemView.getContext(), style);
            SalesforceButton button = new SalesforceButton(wrappedContext, (AttributeSet)null, style);
            button.setText(optionButton.getLabel());
            button.setOnTouchListener(new SalesforceButtonTouchListener(button));
            button.setOnClickListener(new MenuItemClickListener(menuMessage, optionButton));
            button.setOnHoverListener(new MenuItemHoverListener(this, menuMessage));
            // Initial styling is non-inverted and follows enabled, so a menu that was already used
            // renders disabled when rebound.
            this.styleMenuItem(button, false, menuMessage.enabled);
            this.itemContainer.addView(button);
         }
      }

   }

   @Override
   public void show() {
      this.avatarContainer.setVisibility(View.VISIBLE);
      this.footerSpace.setVisibility(View.VISIBLE);
   }

   @Override
   public void hide() {
      // INVISIBLE keeps the avatar's space, while GONE collapses the footer spacer.
      this.avatarContainer.setVisibility(View.INVISIBLE);
      this.footerSpace.setVisibility(View.GONE);
   }

   /**
    * Enabled buttons use the secondary brand color, or the contrast-inverted color when inverted.
    * Disabled buttons ignore inverted and use the brand color at alpha 179 of 255, about 70%
    * opacity.
    */
   public void styleMenuItem(View button, boolean inverted, boolean enabled) {
      Resources res = button.getContext().getResources();
      int itemColor = res.getColor(R.color.salesforce_brand_secondary);
      if (enabled) {
         button.setClickable(true);
         button.setEnabled(true);
         if (inverted) {
            itemColor = this.context.getResources().getColor(R.color.salesforce_contrast_inverted);
         }
      } else {
         button.setClickable(false);
         button.setEnabled(false);
         itemColor = androidx.core.graphics.ColorUtils.setAlphaComponent(itemColor, 179);
      }

      // Only a SalesforceButton receives the color; other views get only the clickable and enabled
      // changes.
      if (button instanceof SalesforceButton) {
         ((SalesforceButton)button).setTextColor(itemColor);
      }

   }

   public static final class MenuMessageHolderBuilder implements HandlerViewHolderBuilder {
      public View view;
      public MessageHandler handler;

      @Override
      public HandlerViewHolderBuilder setHandler(MessageHandler handler) {
         this.handler = handler;
         return this;
      }

      @Override
      public ViewHolderBuilder withView(View v) {
         this.view = v;
         return this;
      }

      /**
       * Both the view and the handler are cleared, so setHandler and withView must be called again
       * before each build.
       */
      @Override
      public RecyclerView.ViewHolder build() {
         Objects.requireNonNull(this.view);
         View v = this.view;
         MessageHandler h = this.handler;
         this.view = null;
         this.handler = null;
         return new MenuMessageHolder(v, h);
      }

      @Override
      public int getLayoutId() {
         return R.layout.chat_menu_message;
      }

      @Override
      public int getKey() {
         return 6;
      }
   }
}
