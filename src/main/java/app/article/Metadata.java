/*
 * Holds five string values describing an article's author or publisher, as ArticleDetail uses it.
 * The fields are public and final, and there are no accessors.
 */
package app.article;

import app.model.ArticleMetadata;

public final class Metadata implements ArticleMetadata {
  public final String code;
  public final String label;
  public final String type;
  public final String kind;
  public final String note;

  public Metadata(String code, String label, String type, String kind, String note) {
    this.code = code;
    this.label = label;
    this.type = type;
    this.kind = kind;
    this.note = note;
  }

}
