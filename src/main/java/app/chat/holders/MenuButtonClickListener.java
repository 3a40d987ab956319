/*
 * Handles a tap on a button-menu option by posting the option's label as the user's message and
 * sending the selection to the chat session. The first tap flips a shared flag so that later taps
 * are ignored, and the session is then read from the holder's current message. It appends a
 * UserMessage to the store and updates and refreshes the view. The message then goes to sent and
 * failed listeners on the selection task.
 */
package app.chat.holders;

import android.view.View;

import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

import controller.ChatContext;
import controller.ChatController;
import controller.MessageFailedListener;
import controller.MessageSentListener;
import app.chat.ChatSessionException;
import feed.MessageStore;
import messages.ButtonMenuMessage;
import messages.UserMessage;
import options.ChatButtonOption;
import session.Session;
import app.task2.TaskCompletionSource2;
import values.ValueHolder;

public final class MenuButtonClickListener implements View.OnClickListener {
   public final ButtonMenuHolder menuHolder;
   public final AtomicBoolean clicked;
   public final ChatButtonOption item;

   public MenuButtonClickListener(ButtonMenuHolder menuHolder, AtomicBoolean clicked, ChatButtonOption item) {
      this.menuHolder = menuHolder;
      this.clicked = clicked;
      this.item = item;
   }

   @Override
   public void onClick(View view) {
      // getAndSet sets the flag even when the session or user name below is missing, so a tap that
      // sends nothing still uses up the button.
      if (!this.clicked.getAndSet(true)) {
         ButtonMenuMessage.ButtonMenuSession session = this.menuHolder.data.session;
         if (session != null) {
            // The session must be a ChatContext, or this cast throws.
            ChatContext chatContext = (ChatContext)session;
            ChatController chatController = chatContext.controller;
            ValueHolder _userName = chatController.userName;
            if (_userName != null) {
               String userName = (String)_userName.value;
               ChatButtonOption optionClicked = this.item;
               String label = optionClicked.getLabel();
               Date date = new Date();
               UserMessage m = new UserMessage(userName, label, date);
               MessageStore messageStore = chatController.messageStore;
               messageStore.add(m);
               // The store is updated with the context's id before refresh redraws the view.
               messageStore.update(chatContext.id);
               chatController.refresh();
               // With no current step, an already failed task carrying ChatSessionException is
               // used, so the failure listener still receives m.
               Session internalSession = chatController.checkoutState.step;
               (internalSession == null
                     ? TaskCompletionSource2.forException(new ChatSessionException())
                     : internalSession.selectButton(optionClicked))
                     .addCompleteListener(new MessageSentListener(chatController, m))
                     .addFailureListener(new MessageFailedListener(chatController, m));
            }
         }
      }

   }
}
