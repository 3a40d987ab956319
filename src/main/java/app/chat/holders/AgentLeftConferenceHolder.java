/*
 * Renders a chat row announcing that an agent left a conference. bind fills a single text view
 * from an AgentHasLeftConferenceMessage. Its builder wraps an inflated view into the holder and
 * forgets the view afterwards.
 */
package app.chat.holders;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.salesforce.android.chat.ui.R;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Objects;

import app.agent.messages.AgentHasLeftConferenceMessage;

public final class AgentLeftConferenceHolder extends RecyclerView.ViewHolder implements ItemBinder {
   public final TextView textView;

   public AgentLeftConferenceHolder(View itemView) {
      super(itemView);
      this.textView = (TextView)itemView.findViewById(R.id.agent_left_conference_textview);
   }

   @Override
   public void bind(Object data) {
      // Other data types leave the text unchanged.
      if (data instanceof AgentHasLeftConferenceMessage) {
         AgentHasLeftConferenceMessage message = (AgentHasLeftConferenceMessage)data;
         // HH gives the 0–23 hour, so 09:30 renders as "09:30 AM".
         Format formatter = new SimpleDateFormat("HH:mm a", Locale.getDefault());
         String time = formatter.format(message.date);
         String fullName = message.agentName;
         // Cuts at the first space (code 32) only when it is past position 0, so "first last"
         // becomes "first".
         int index = fullName.indexOf(32);
         String agentName = index > 0 ? fullName.substring(0, index) : fullName;
         Resources res = this.textView.getResources();
         // The localized template receives the first name and then the time, in that order.
         String timeString = res.getString(R.string.agent_has_left_conference_message, agentName, time);
         this.textView.setText(timeString);
      }

   }

   public static final class AgentLeftHolderBuilder implements ViewHolderBuilder {
      public View view;

      @Override
      public ViewHolderBuilder<AgentLeftConferenceHolder> withView(View v) {
         this.view = v;
         return this;
      }

      @Override
      public RecyclerView.ViewHolder build() {
         Objects.requireNonNull(this.view);
         RecyclerView.ViewHolder viewHolder = new AgentLeftConferenceHolder(this.view);
         // Because the view is dropped, a second build without withView throws.
         this.view = null;
         return viewHolder;
      }

      @Override
      public int getLayoutId() {
         return R.layout.chat_agent_left_conference;
      }

      @Override
      public int getKey() {
         return 15;
      }
   }
}
