// Stand-in for a Salesforce Cases SDK internal class (com.salesforce.service:cases-core, not served; real name unknown).
package keys;

import core.options.BandOptions;

/** A quick action whose default values are asked for, by its API name. */
public final class QuickActionKey extends BandOptions {
    public final String actionName;

    public QuickActionKey(Builder builder) {
        super(builder);
        this.actionName = builder.actionName;
    }

    public static final class Builder extends BandOptions.Builder<Builder> {
        public String actionName;

        @Override
        public Builder build() {
            return this;
        }
    }
}
