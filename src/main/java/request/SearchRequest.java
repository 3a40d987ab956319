/*
 * An immutable request copied from a Builder. The query is converted to a String at copy time, so
 * text still held in a mutable CharSequence cannot change the request afterwards.
 */
package request;

/**
 * A request for one page of the articles matching a search query, in sortOrder. localOnly asks for the device's stored copy only.
 */
public final class SearchRequest {
    public final String query;
    public final int sortOrder;
    public final int pageNumber;
    public final int pageSize;
    public final boolean localOnly;

    public SearchRequest(Builder builder) {
        // A null query becomes the four letters "null", because String.valueOf falls through to
        // its Object overload.
        this.query = String.valueOf(builder.query);
        this.sortOrder = builder.sortOrder;
        this.pageNumber = builder.pageNumber;
        this.pageSize = builder.pageSize;
        this.localOnly = builder.localOnly;
    }

    public static final class Builder {
        public CharSequence query = "";
        /**
         * The sortOrder, query and pageNumber fields have no setters, so callers assign them
         * directly; sortOrder starts at 0.
         */
        public int sortOrder;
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
            // Zero or any negative size throws, and the builder keeps its earlier size.
            if (pageSize < 1) {
                throw new IllegalArgumentException("Page size must be greater than zero.");
            }
            this.pageSize = pageSize;
            return this;
        }
    }
}
