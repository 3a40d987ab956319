// Stand-in for a Salesforce Chat UI internal class (com.salesforce.service:chat-ui, not served; real name unknown).
package controller;

import messages.MenuMessage;

/** The chat a bot menu belongs to, through which its picks are sent. */
public final class MenuChatContext implements MenuMessage.MenuSession {
    public final ChatController controller;

    public MenuChatContext(ChatController controller) {
        this.controller = controller;
    }
}
