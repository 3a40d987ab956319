package app.agent.messages;

/**
 * Handles the agent's chat messages.
 */
public final class MessageHandler {
    private MessageHandler() {
    }

    /** Told about agent messages; the shared callback only declares it. */
    public interface Listener {
    }
}
