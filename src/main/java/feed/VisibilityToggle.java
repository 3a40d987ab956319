package feed;

/**
 * A chat row that the chat feed can show or hide in place, such as the agent-typing indicator.
 */
public interface VisibilityToggle {
    void show();

    void hide();
}
