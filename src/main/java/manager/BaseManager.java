package manager;

import chat.ChatManager;

/**
 * A feature of a chat session, with the session's manager, its own settings and the context
 * that the session's manager reports to.
 */
public abstract class BaseManager {

    public final ChatManager manager;

    public final Object config;

    public final Object context;

    public BaseManager(ChatManager manager, Object config) {
        this.manager = manager;
        this.config = config;
        this.context = manager.context;
    }
}
