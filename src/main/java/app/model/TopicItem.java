package app.model;

/**
 * A topic of the help articles: its name, the label shown and how many topics it holds.
 */
public interface TopicItem {
    String getName();

    String getLabel();

    int getCount();
}
