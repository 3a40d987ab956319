/*
 * Shows the agent avatar on the typing-indicator row, choosing between the agent's initials and an
 * avatar image. bind takes an AgentInfo and asks the MessageHandler for initials first. Only when
 * none come back does it fall back to the avatar drawable looked up by agent id. show and hide
 * toggle the avatar container for the VisibilityToggle contract, and the builder takes the handler
 * through setHandler.
 */
package app.chat.holders;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.salesforce.android.chat.ui.R;
import com.salesforce.android.service.common.ui.views.SalesforceTextView;

import java.util.Objects;

import avatar.MessageHandler;
import feed.VisibilityToggle;
import app.agent.messages.AgentInfo;

public final class AgentTypingHolder extends RecyclerView.ViewHolder implements ItemBinder, VisibilityToggle {
   public final SalesforceTextView avatarInitialText;
   public final View avatarContainer;
   public final ImageView avatarImage;
   /**
    * May be null, in which case bind changes nothing.
    */
   public final MessageHandler handler;

   public AgentTypingHolder(View itemView, MessageHandler handler) {
      super(itemView);
      this.handler = handler;
      this.avatarContainer = itemView.findViewById(R.id.salesforce_agent_avatar_container);
      this.avatarImage = (ImageView)itemView.findViewById(R.id.salesforce_agent_avatar);
      this.avatarInitialText = (SalesforceTextView)itemView.findViewById(R.id.agent_initial_avatar_textview);
   }

   @Override
   public void bind(Object data) {
      if (data instanceof AgentInfo) {
         AgentInfo agentInfo = (AgentInfo)data;
         String agentName = agentInfo.agentName;
         MessageHandler messageHandler = this.handler;
         // With no handler, the avatar views keep whatever state an earlier bind left them in.
         if (messageHandler != null) {
            String initials = messageHandler.getInitials(agentName);
            // Each branch makes exactly one of the initials text and the image visible, so a
            // recycled holder never shows both.
            if (initials != null) {
               this.avatarInitialText.setText(this.handler.getInitials(agentName));
               this.avatarImage.setVisibility(View.GONE);
               this.avatarInitialText.setVisibility(View.VISIBLE);
               Drawable background = this.handler.getInitialsBackground(agentName);
               this.avatarInitialText.setBackground(background);
            } else {
               // The image path keys the drawable by agent id, while the initials path keys it by
               // name.
               Drawable agentAvatar = this.handler.getAgentAvatar(agentInfo.agentId);
               this.avatarImage.setImageDrawable(agentAvatar);
               this.avatarImage.setVisibility(View.VISIBLE);
               this.avatarInitialText.setVisibility(View.GONE);
            }
         }
      }

   }

   @Override
   public void show() {
      this.avatarContainer.setVisibility(View.VISIBLE);
   }

   @Override
   public void hide() {
      // INVISIBLE keeps the container's space, so the row's layout does not shift when the avatar
      // is hidden.
      this.avatarContainer.setVisibility(View.INVISIBLE);
   }

   public static final class AgentTypingHolderBuilder implements HandlerViewHolderBuilder {
      public MessageHandler handler;
      public View view;

      @Override
      public HandlerViewHolderBuilder setHandler(MessageHandler handler) {
         this.handler = handler;
         return this;
      }

      @Override
      public ViewHolderBuilder<AgentTypingHolder> withView(View v) {
         this.view = v;
         return this;
      }

      @Override
      public RecyclerView.ViewHolder build() {
         Objects.requireNonNull(this.view);
         // The view and handler stay in the builder, so repeated builds reuse them.
         return new AgentTypingHolder(this.view, this.handler);
      }

      @Override
      public int getLayoutId() {
         return R.layout.salesforce_message_agent_is_typing;
      }

      @Override
      public int getKey() {
         return 12;
      }
   }
}
