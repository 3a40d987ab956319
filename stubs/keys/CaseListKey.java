// Stand-in for a Salesforce Cases SDK internal class (com.salesforce.service:cases-core, not served; real name unknown).
package keys;

import core.options.BandOptions;

/** The case list query: the clause that follows "from Case" (conditions and order). */
public final class CaseListKey extends BandOptions {
    public final String whereClause;

    public CaseListKey(Builder builder) {
        super(builder);
        this.whereClause = builder.whereClause;
    }

    public static final class Builder extends BandOptions.Builder<Builder> {
        public String whereClause;

        @Override
        public Builder build() {
            return this;
        }
    }
}
