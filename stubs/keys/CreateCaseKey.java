// Stand-in for a Salesforce Cases SDK internal class (com.salesforce.service:cases-core, not served; real name unknown).
package keys;

import core.options.BandOptions;

/** A record to create: the sObject path it is posted to (e.g. "Case") and its field values. */
public final class CreateCaseKey extends BandOptions {
    public final String path;
    public final Object record;

    public CreateCaseKey(Builder builder) {
        super(builder);
        this.path = builder.path;
        this.record = builder.record;
    }

    public static final class Builder extends BandOptions.Builder<Builder> {
        public String path;
        public Object record;

        @Override
        public Builder build() {
            return this;
        }
    }
}
