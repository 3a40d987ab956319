// Stand-in for a Salesforce Chat UI internal class (com.salesforce.service:chat-ui, not served; real name unknown).
package controller;

import feed.MessageStore;
import session.Session;
import values.ValueHolder;

/** Drives a chat: the feed's messages, the user's name and the session in its current state. */
public final class ChatController {
    public final MessageStore messageStore;
    public final ValueHolder userName;
    public final State checkoutState = new State();

    /** Run when the chat is to be redrawn; null while nothing shows it. */
    public Runnable onRefresh;

    public ChatController(MessageStore messageStore, ValueHolder userName) {
        this.messageStore = messageStore;
        this.userName = userName;
    }

    public void refresh() {
        if (onRefresh != null) {
            onRefresh.run();
        }
    }

    /** Where the chat stands; step is the live session, null before it starts and after it ends. */
    public static final class State {
        public Session step;
    }
}
