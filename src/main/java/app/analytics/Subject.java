package app.analytics;

/**
 * What the feed item is about.
 */
public enum Subject {
    BADGED_STORY("Badged story"),
    TOP_STORY_BY_USER("Top story by user");

    public final String value;

    Subject(String value) {
        this.value = value;
    }
}
