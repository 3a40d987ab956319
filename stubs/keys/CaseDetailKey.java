// Stand-in for a Salesforce Cases SDK internal class (com.salesforce.service:cases-core, not served; real name unknown).
package keys;

/** A case whose details are requested, by its id. */
public final class CaseDetailKey extends DetailKey {
    public final String caseId;

    public CaseDetailKey(Builder builder) {
        super(builder);
        this.caseId = builder.caseId;
    }

    public static final class Builder extends core.options.BandOptions.Builder<Builder> {
        public String caseId;

        @Override
        public Builder build() {
            return this;
        }
    }
}
