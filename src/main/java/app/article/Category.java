/*
 * Holds a named, labelled group of topic nodes and returns its label from toString.
 */
package app.article;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.model.CategoryGroup;
import app.model.TopicNode;

public final class Category implements CategoryGroup {
    public final String name;
    public final String label;
    public final List<TopicNode> children;

    public Category(String name, String label, ArrayList<TopicNode> children) {
      this.name = name;
      this.label = label;
      // The caller's list is stored without copying, so later changes to it show through
      // getChildren.
      this.children = children;
    }

    @Override
    public final String getName() {
      return this.name;
    }

    @Override
    public final String getLabel() {
      return this.label;
    }

    @Override
    public final List<TopicNode> getChildren() {
      // Returns a fresh read-only view on each call, so callers cannot modify children through it.
      return Collections.unmodifiableList(this.children);
    }

    @Override
    public final String toString() {
      return this.label;
    }
  }
