/*
 * Handles a tap on one item of a MenuMessage. The menu is disabled and removed from the store, the
 * item's label is added as the user's message, and the selection goes to the chat session's
 * current step. All item buttons of one menu share the same message object, so disabling it and
 * clearing its session affects every item.
 */
package app.chat.holders;

import android.view.View;

import java.util.Date;

import controller.ChatController;
import controller.MenuChatContext;
import controller.MenuClickFailure;
import controller.MenuClickSuccess;
import app.chat.ChatSessionException;
import feed.MessageStore;
import messages.MenuMessage;
import messages.UserMessage;
import chat.api.LabeledIndex;
import session.Session;
import app.task2.TaskCompletionSource2;
import values.ValueHolder;

public final class MenuItemClickListener implements View.OnClickListener {
   public final MenuMessage data;
   public final LabeledIndex item;

   public MenuItemClickListener(MenuMessage data, LabeledIndex item) {
      this.data = data;
      this.item = item;
   }

   @Override
   public void onClick(View view) {
      // Set before the session check, so the menu is disabled even when no session is attached.
      this.data.enabled = false;
      MenuMessage.MenuSession session = this.data.session;
      if (session != null) {
         ChatController chatController = ((MenuChatContext)session).controller;
         // The menu message is removed even when the user name is missing and no reply is added.
         chatController.messageStore.remove(this.data);
         ValueHolder _userName = chatController.userName;
         if (_userName != null) {
            String userName = (String)_userName.value;
            LabeledIndex optionClicked = this.item;
            String optionLabel = optionClicked.getLabel();
            Date now = new Date();
            UserMessage m = new UserMessage(userName, optionLabel, now);
            MessageStore messageStore = chatController.messageStore;
            messageStore.add(m);
            // With no step, an already failed task is used, so MenuClickFailure still gets both
            // the menu and the user message.
            Session internalSession = chatController.checkoutState.step;
            (internalSession == null
                  ? TaskCompletionSource2.forException(new ChatSessionException())
                  : internalSession.selectMenuItem(optionClicked))
                  .addCompleteListener(new MenuClickSuccess(chatController, m))
                  .addFailureListener(new MenuClickFailure(chatController, this.data, m));
         }

         // Clearing the session makes later taps on any item of this menu skip everything past
         // disabling.
         this.data.session = null;
      }

   }
}
