/*
 * Holds one topic's name, label, count and detail text. toString returns the label, and detail has
 * no accessor.
 */
package app.article;

import app.model.TopicItem;

public final class Topic implements TopicItem {
  public final String name;
  public final String label;
  public final int count;
  public final String detail;

  /**
   * Parameters come in the order name, count, label, detail, which differs from the field order.
   */
  public Topic(String name, int count, String label, String detail) {
    this.name = name;
    this.label = label;
    this.count = count;
    this.detail = detail;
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
  public final int getCount() {
    return this.count;
  }

  @Override
  public final String toString() {
    return this.label;
  }
}
