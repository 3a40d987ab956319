// Stand-in for a Salesforce Cases SDK internal class (com.salesforce.service:cases-core, not served; real name unknown).
package keys;

/** A case list view whose description is requested, by its id. */
public final class ListViewKey extends DetailKey {
    public final String listViewId;

    public ListViewKey(Builder builder) {
        super(builder);
        this.listViewId = builder.listViewId;
    }

    public static final class Builder extends core.options.BandOptions.Builder<Builder> {
        public String listViewId;

        @Override
        public Builder build() {
            return this;
        }
    }
}
