package app.adapters;

/**
 * A screen that shows explore results with their filter header; the results adapter shows the
 * header only for such a host.
 */
public interface ExploreHost {
}
