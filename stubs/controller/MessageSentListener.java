// Stand-in for a Salesforce Chat UI internal class (com.salesforce.service:chat-ui, not served; real name unknown).
package controller;

import app.task2.Task2;
import messages.UserMessage;

/** Marks the user's message as delivered once the session has sent it, and redraws the chat. */
public final class MessageSentListener implements Task2.CompleteListener {
    public final ChatController controller;
    public final UserMessage message;

    public MessageSentListener(ChatController controller, UserMessage message) {
        this.controller = controller;
        this.message = message;
    }

    @Override
    public void onComplete(Task2<?> task) {
        message.delivered = true;
        controller.refresh();
    }
}
