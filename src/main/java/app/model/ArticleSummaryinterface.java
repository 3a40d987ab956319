package app.model;

/**
 * The short form of a help article that lists show: its id, title and address.
 */
public interface ArticleSummaryinterface {
    String getId();

    String getTitle();

    String getUrl();
}
