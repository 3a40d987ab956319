/*
 * Holds the summary fields of an article as public final values, with accessors for id, title and
 * url. Identity is by id: equals accepts any ArticleSummaryinterface whose getId() matches, and
 * hashCode follows the same id.
 */
package app.article;

import app.model.ArticleSummaryinterface;
import app.ui.AppHelpers;

import java.util.Date;

/** Immutable item definition. */
public class ArticleSummary implements ArticleSummaryinterface {
    public final String id;
    public final String slug;
    public final String title;
    public final String url;
    public final String description;
    public final String summary;
    public final int rank;
    public final double score;
    public final Date date;

    public ArticleSummary(
        String id,
        String slug,
        String title,
        String url,
        String description,
        String summary,
        int rank,
        double score,
        Date date
    ) {
      this.id = id;
      this.slug = slug;
      this.title = title;
      this.url = url;
      this.description = description;
      this.summary = summary;
      this.rank = rank;
      this.score = score;
      this.date = date;
    }

    @Override
    public final String getId() {
      return id;
    }

    @Override
    public final String getTitle() {
      return title;
    }

    @Override
    public final String getUrl() {
      return url;
    }

    @Override
    public final boolean equals(Object obj) {
      // Final and interface-based, so a summary and a detail with the same id are equal. A null
      // getId() on obj throws NullPointerException.
      return obj instanceof ArticleSummaryinterface && ((ArticleSummaryinterface) obj).getId().equals(id);
    }

    @Override
    public int hashCode() {
      // A null id hashes to 0, and equals then returns false against any object with a non-null
      // id.
      return id == null ? 0 : id.hashCode();
    }

    @Override
    public final String toString() {
      return AppHelpers.appendTwo(new StringBuilder("ArticleSummary["), title, "]");
    }
  }
