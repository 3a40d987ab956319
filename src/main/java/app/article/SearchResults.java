/*
 * Holds one page of article search results. It keeps a read-only copy of the items, whether more
 * results exist, and a status whose active flag isActive reports.
 */
package app.article;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import app.model.ArticleListResponse;
import app.model.ArticleSummaryinterface;
import app.search.Query;

/** Immutable list of article search results. */
public final class SearchResults implements ArticleListResponse {
    public final List<ArticleSummaryinterface> items;
    public final boolean hasMore;
    public final Status2 status;

    public SearchResults(Query query, AbstractList<? extends ArticleSummaryinterface> items, boolean hasMore, Status2 status) {
      ArrayList<ArticleSummaryinterface> itemsCopy = new ArrayList<>(items.size());
      itemsCopy.addAll(items);
      this.items = Collections.unmodifiableList(itemsCopy);
      // A null query throws NullPointerException here, after the items have already been copied.
      // The query is not stored.
      Objects.requireNonNull(query);
      this.hasMore = hasMore;
      this.status = status;
    }

    @Override
    public final boolean isActive() {
      // Throws NullPointerException if the status passed to the constructor was null.
      return status.active;
    }

    @Override
    public final List<ArticleSummaryinterface> getItems() {
      return items;
    }

    @Override
    public final boolean isHasMore() {
      return hasMore;
    }

    public static final class Status2 {
        public final boolean active;

        public Status2(boolean active) {
          this.active = active;
        }
      }
    }
