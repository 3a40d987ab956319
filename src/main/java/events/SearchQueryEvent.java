package events;

/**
 * The search text changed; immediate when the search should run now rather than after typing stops.
 */
public final class SearchQueryEvent {
    public final String query;
    public final boolean immediate;

    public SearchQueryEvent(String query, boolean immediate) {
        this.query = query;
        this.immediate = immediate;
    }
}
