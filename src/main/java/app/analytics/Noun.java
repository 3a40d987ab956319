package app.analytics;

/**
 * The part of the feed item that was used.
 */
public enum Noun {
    BANNER("Banner"),
    RECOMMENDATION_ITEM("Recommendation item");

    public final String value;

    Noun(String value) {
        this.value = value;
    }
}
