// Stand-in for a Salesforce Chat UI internal class (com.salesforce.service:chat-ui, not served; real name unknown).
package controller;

import app.task2.Task2;
import messages.UserMessage;

/** Marks the user's message as failed when the session could not send it, and redraws the chat. */
public final class MessageFailedListener implements Task2.FailureListener {
    public final ChatController controller;
    public final UserMessage message;

    public MessageFailedListener(ChatController controller, UserMessage message) {
        this.controller = controller;
        this.message = message;
    }

    @Override
    public void onFailure(Throwable error) {
        message.failed = true;
        controller.refresh();
    }
}
