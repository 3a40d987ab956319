// Stand-in for a Salesforce Chat UI internal class (com.salesforce.service:chat-ui, not served; real name unknown).
package controller;

import messages.ButtonMenuMessage;

/** One chat of a controller, named by id, through which its button menus are answered. */
public final class ChatContext implements ButtonMenuMessage.ButtonMenuSession {
    public final ChatController controller;
    public final String id;

    public ChatContext(ChatController controller, String id) {
        this.controller = controller;
        this.id = id;
    }
}
