package app.model;

import java.util.List;

/**
 * The topics of one level of the help article tree.
 */
public interface TopicListResponse {
    List<TopicItem> getItems();
}
