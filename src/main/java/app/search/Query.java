package app.search;

/**
 * What an article search asks for: the search text.
 */
public final class Query {

    public final String text;

    public Query(String text) {
        this.text = text;
    }
}
