package app.model;

import java.util.Date;
import java.util.List;

/**
 * A help article in full: its summary plus subtitle, version, dates, author, publisher and the
 * sections of its body in order.
 */
public interface ArticleDetails extends ArticleSummaryinterface {

    /** One section of an article body. */
    interface Section {
        String getLabel();

        String getName();

        String getValue();

        int getPosition();
    }

    /** A section as the article's own list holds it. */
    interface Option extends Section {
    }

    String getSubtitle();

    int getVersion();

    Date getPublishedDate();

    Date getUpdatedDate();

    ArticleMetadata getAuthor();

    ArticleMetadata getPublisher();

    List<? extends Section> getSections();

    /** The last change of the article is its update date. */
    default Date getLastModifiedDate() {
        return getUpdatedDate();
    }
}
