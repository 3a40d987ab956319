package com.salesforce.android.knowledge.ui.internal.logging;

/**
 * The article detail the user opened and when, so going back can report how long it was read.
 */
public final class ArticleReadTracker {
    public String articleId;
    public long openedAt;

    public void open(String articleId, long now) {
        this.articleId = articleId;
        this.openedAt = now;
    }

    /** Milliseconds since the open article was opened, or -1 with none open; forgets the article. */
    public long close(long now) {
        if (articleId == null) {
            return -1;
        }
        long readFor = now - openedAt;
        articleId = null;
        return readFor;
    }
}
