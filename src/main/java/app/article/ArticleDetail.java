/*
 * Holds the full form of an article. It adds a subtitle, a version, two dates, author and
 * publisher metadata and a list of sections to the summary fields it inherits, and exposes each
 * through an accessor. The nested Option2 is a plain value holder for one section entry. Equality
 * and hashing come from ArticleSummary and depend only on the id.
 */
package app.article;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import app.model.ArticleDetails;

/** Immutable item with expanded fields. */
public final class ArticleDetail extends ArticleSummary implements ArticleDetails {
  public final String subtitle;
  public final int version;
  public final Date publishedDate;
  public final Date updatedDate;
  public final Metadata author;
  public final Metadata publisher;
  /**
   * Unmodifiable copy of the list given to the constructor, so changing the caller's list
   * afterwards does not change it.
   */
  public final List<Option> sections;

  public ArticleDetail(
    String id,
    String slug,
    String title,
    String url,
    String description,
    String summary,
    int rank,
    double score,
    Date date,
    String subtitle,
    int version,
    Date publishedDate,
    Date updatedDate,
    Metadata author,
    Metadata publisher,
    ArrayList<? extends Option> sections
  ) {
    super(id, slug, title, url, description, summary, rank, score, date);
    this.subtitle = subtitle;
    this.version = version;
    this.publishedDate = publishedDate;
    this.updatedDate = updatedDate;
    this.author = author;
    this.publisher = publisher;
    // Copying before wrapping separates this list from the caller's list. A null sections argument
    // throws NullPointerException here.
    ArrayList<Option> optionsCopy = new ArrayList<>(sections.size());
    optionsCopy.addAll(sections);
    this.sections = Collections.unmodifiableList(optionsCopy);
  }

  @Override
  public final Metadata getAuthor() {
    return author;
  }

  @Override
  public final String getSubtitle() {
    return subtitle;
  }

  @Override
  public final int getVersion() {
    return version;
  }

  @Override
  public final Date getPublishedDate() {
    return publishedDate;
  }

  @Override
  public final Date getUpdatedDate() {
    return updatedDate;
  }

  @Override
  public final Metadata getPublisher() {
    return publisher;
  }

  @Override
  public final List<Option> getSections() {
    return sections;
  }

  public static final class Option2 implements Option {
    public final String label;
    public final String name;
    public final String value;
    public final int position;

    /**
     * Arguments come in the order label, position, name, value, which differs from the field
     * order, so callers must follow this signature rather than the field list.
     */
    public Option2(String label, int position, String name, String value) {
      this.label = label;
      this.name = name;
      this.value = value;
      this.position = position;
    }

    @Override
    public final String getLabel() {
      return label;
    }

    @Override
    public final String getName() {
      return name;
    }

    @Override
    public final String getValue() {
      return value;
    }

    @Override
    public final int getPosition() {
      return position;
    }
  }
}
