package chat;

/**
 * The chat session's manager. context is what the session's feature managers report to.
 */
public class ChatManager {

    public final Object context;

    public ChatManager(Object context) {
        this.context = context;
    }
}
