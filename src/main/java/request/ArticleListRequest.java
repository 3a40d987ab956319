/*
 * An immutable request copied field by field from a Builder. The caller creates the builder, sets
 * its public fields directly or through the chained setters, then passes it to the constructor.
 * Later changes to the builder do not reach a request that is already built.
 */
package request;

/**
 * A request for one page of the articles of a category. localOnly asks for the device's stored copy only.
 */
public final class ArticleListRequest {
    public final String categoryGroupName;
    public final String categoryName;
    public final int pageNumber;
    public final int pageSize;
    public final boolean localOnly;

    public ArticleListRequest(Builder builder) {
        this.categoryGroupName = builder.categoryGroupName;
        this.categoryName = builder.categoryName;
        this.pageNumber = builder.pageNumber;
        this.pageSize = builder.pageSize;
        this.localOnly = builder.localOnly;
    }

    public static final class Builder {
        public String categoryGroupName;
        public String categoryName;
        /**
         * Left untouched, a builder asks for the first page of 20 articles.
         */
        public int pageNumber = 1;
        public int pageSize = 20;
        public boolean localOnly;

        public Builder() {
        }

        public Builder setEnabled(boolean localOnly) {
            this.localOnly = localOnly;
            return this;
        }

        public Builder setPageSize(int pageSize) {
            // A size of zero or less throws here and leaves the builder's previous size in place;
            // only a direct write to the public field bypasses this check.
            if (pageSize < 1) {
                throw new IllegalArgumentException("Page size must be greater than zero.");
            }
            this.pageSize = pageSize;
            return this;
        }
    }
}
