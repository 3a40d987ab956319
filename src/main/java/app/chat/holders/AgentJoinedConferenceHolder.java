/*
 * Renders a chat row announcing that an agent joined a conference. The builder wraps an inflated
 * row view into the holder, and bind fills the row from an AgentHasJoinedConferenceMessage. The
 * row shows the uppercase first letter of the agent's name over a background drawable from the
 * MessageHandler. It also shows a localized sentence built from the first word of the agent's name
 * and the message time.
 */
package app.chat.holders;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.salesforce.android.chat.ui.R;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Objects;

import avatar.MessageHandler;
import app.agent.messages.AgentHasJoinedConferenceMessage;

public final class AgentJoinedConferenceHolder extends RecyclerView.ViewHolder implements ItemBinder {
   public final TextView conferenceTextView;
   public final TextView avatarTextView;
   public final View messageContainer;
   /**
    * Supplies the background drawable for a name. bind calls it without a null check, so this
    * holder needs a non-null handler.
    */
   public final MessageHandler handler;

   public AgentJoinedConferenceHolder(View itemView, MessageHandler handler) {
      super(itemView);
      this.conferenceTextView = (TextView)itemView.findViewById(R.id.agent_joined_conference_textview);
      this.avatarTextView = (TextView)itemView.findViewById(R.id.agent_joined_avatar_text);
      this.messageContainer = itemView.findViewById(R.id.agent_joined_conference_message_container);
      this.handler = handler;
   }

   @Override
   public void bind(Object data) {
      // Any other data type leaves the row unchanged.
      if (data instanceof AgentHasJoinedConferenceMessage) {
         Resources res = this.conferenceTextView.getResources();
         AgentHasJoinedConferenceMessage message = (AgentHasJoinedConferenceMessage)data;
         String fullName = message.agentName;
         // 32 is the space character, so index marks the end of the first word. "first last"
         // yields "first". A name with no space, or one that starts with a space (index 0), is
         // used whole.
         int index = fullName.indexOf(32);
         String agentName = index > 0 ? fullName.substring(0, index) : fullName;
         // HH is the 0–23 hour, so a 14:05 date renders as "14:05 PM". A new formatter is created
         // on each bind.
         Format formatter = new SimpleDateFormat("HH:mm a", Locale.getDefault());
         String time = formatter.format(message.date);
         // The name must be non-empty, since substring(0, 1) throws on an empty string.
         String initials = fullName.substring(0, 1).toUpperCase();
         String timeString = res.getString(R.string.agent_has_joined_conference_message, agentName, time);
         // The drawable goes on the whole message container, not on the avatar text view.
         Drawable initialsBackground = this.handler.getInitialsBackground(fullName);
         this.messageContainer.setBackground(initialsBackground);
         this.avatarTextView.setText(initials);
         this.conferenceTextView.setText(timeString);
      }

   }

   /**
    * Passes its public handler field to the holder unchanged. It clears the view after each build,
    * so every build needs a fresh withView call.
    */
   public static final class AgentJoinedHolderBuilder implements ViewHolderBuilder {
      public MessageHandler handler;
      public View view;

      @Override
      public ViewHolderBuilder<AgentJoinedConferenceHolder> withView(View v) {
         this.view = v;
         return this;
      }

      @Override
      public RecyclerView.ViewHolder build() {
         // Throws NullPointerException when withView was not called since the last build.
         Objects.requireNonNull(this.view);
         RecyclerView.ViewHolder viewHolder = new AgentJoinedConferenceHolder(this.view, this.handler);
         this.view = null;
         return viewHolder;
      }

      @Override
      public int getLayoutId() {
         return R.layout.chat_agent_joined_conference;
      }

      @Override
      public int getKey() {
         // Each builder shown returns a different constant here.
         return 14;
      }
   }
}
