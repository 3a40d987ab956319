package app.analytics;

/**
 * The action of a feed event.
 */
public enum Name {
    FEED_ITEM_TAP("Feed item tap");

    public final String value;

    Name(String value) {
        this.value = value;
    }
}
