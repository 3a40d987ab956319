// Stand-in for a Salesforce Chat UI internal class (com.salesforce.service:chat-ui, not served; real name unknown).
package controller;

import app.task2.Task2;
import messages.MenuMessage;
import messages.UserMessage;

/** A menu pick that could not be sent: the pick leaves the feed and the menu comes back, usable again. */
public final class MenuClickFailure implements Task2.FailureListener {
    public final ChatController controller;
    public final MenuMessage menu;
    public final UserMessage message;

    public MenuClickFailure(ChatController controller, MenuMessage menu, UserMessage message) {
        this.controller = controller;
        this.menu = menu;
        this.message = message;
    }

    @Override
    public void onFailure(Throwable error) {
        message.failed = true;
        controller.messageStore.remove(message);
        menu.enabled = true;
        menu.session = new MenuChatContext(controller);
        controller.messageStore.add(menu);
    }
}
