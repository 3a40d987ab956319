/*
 * Holds a read-only list of topic items built from a linked list given at construction.
 */
package app.article;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import app.model.TopicItem;
import app.model.TopicListResponse;

public final class ItemList implements TopicListResponse {
    public final List<TopicItem> items;

    public ItemList(LinkedList<? extends TopicItem> items) {
      // Copying into an ArrayList gives indexed access and cuts the link to the caller's list. A
      // null items argument throws NullPointerException.
      ArrayList<TopicItem> itemsCopy = new ArrayList<>(items.size());
      itemsCopy.addAll(items);
      this.items = Collections.unmodifiableList(itemsCopy);
    }

    @Override
    public final List<TopicItem> getItems() {
      return this.items;
    }
  }
