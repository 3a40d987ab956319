/*
 * Holds the article id and flag copied from an ArticleRequestBuilder. The builder takes the id at
 * construction, and setEnabled then sets the flag and returns the builder for chaining.
 */
package request;

/**
 * A request for one article's details; localOnly asks for the device's stored copy only.
 */
public final class ArticleRequest {
    public final String articleId;
    public final boolean localOnly;

    public ArticleRequest(ArticleRequestBuilder builder) {
        this.articleId = builder.articleId;
        this.localOnly = builder.localOnly;
    }

    public static final class ArticleRequestBuilder {
        public final String articleId;
        public boolean localOnly;

        public ArticleRequestBuilder(String articleId) {
            // A null id fails as soon as the builder is made, so every built request carries a
            // non-null id.
            if (articleId == null) {
                throw new IllegalArgumentException("An article id is required");
            }
            this.articleId = articleId;
        }

        public ArticleRequestBuilder setEnabled(boolean localOnly) {
            this.localOnly = localOnly;
            return this;
        }
    }
}
