package app.chat;

/**
 * Indicates that a message could not be sent because the chat session does not exist.
 */
public final class ChatSessionException extends RuntimeException {

    /**
     * Create a new {@code ChatSessionException} exception instance.
     */
    public ChatSessionException() {
        // The message is fixed, so callers get no detail about which session was missing.
        super("Unable to send message because chat session does not exist");
    }
}
