package request;

/**
 * A request for a data category group. localOnly asks for the device's stored copy only.
 */
public final class CategoryGroupRequest {
    public final String categoryGroupName;
    public final boolean localOnly;

    public CategoryGroupRequest(Builder builder) {
        this.categoryGroupName = builder.categoryGroupName;
        this.localOnly = builder.localOnly;
    }

    public static final class Builder {
        public final String categoryGroupName;
        public boolean localOnly;

        public Builder(String categoryGroupName) {
            this.categoryGroupName = categoryGroupName;
        }

        public Builder setEnabled(boolean localOnly) {
            this.localOnly = localOnly;
            return this;
        }

    }
}
