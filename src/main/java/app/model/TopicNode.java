package app.model;

import java.util.Set;

/**
 * A topic in the topic tree, with its parent (null at the top) and its children.
 */
public interface TopicNode {
    TopicItem getItem();

    TopicNode getParent();

    Set<TopicNode> getChildren();
}
