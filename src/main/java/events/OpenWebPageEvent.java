package events;

/**
 * Asks the screen to open the url in the app's web view.
 */
public final class OpenWebPageEvent {
    public final String url;

    public OpenWebPageEvent(String url) {
        this.url = url;
    }
}
