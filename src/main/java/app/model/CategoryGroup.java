package app.model;

import java.util.List;

/**
 * A group of help article topics, with the topics at its top level.
 */
public interface CategoryGroup {
    String getName();

    String getLabel();

    List<TopicNode> getChildren();
}
