package request;

/**
 * A request for the child categories of a category in a data category group. localOnly asks for the device's stored copy only.
 */
public final class CategoryListRequest {
    public final String categoryGroupName;
    public final String categoryName;
    public final boolean localOnly;

    public CategoryListRequest(Builder builder) {
        this.categoryGroupName = builder.categoryGroupName;
        this.categoryName = builder.categoryName;
        this.localOnly = builder.localOnly;
    }

    public static final class Builder {
        public final String categoryGroupName;
        public final String categoryName;
        public boolean localOnly;

        public Builder(String categoryGroupName, String categoryName) {
            this.categoryGroupName = categoryGroupName;
            this.categoryName = categoryName;
        }

        public Builder setEnabled(boolean localOnly) {
            this.localOnly = localOnly;
            return this;
        }

    }
}
