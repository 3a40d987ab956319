// Stand-in for a Salesforce Cases SDK internal class (com.salesforce.service:cases-core, not served; real name unknown).
package keys;

/** A case whose Chatter feed is requested: the case and community it is cached under, and the community path prefix and record id of the feed URL. */
public final class CaseFeedKey extends core.options.BandOptions {
    public final String caseId;
    public final String communityId;
    public final String pathPrefix;
    public final String recordId;

    public CaseFeedKey(Builder builder) {
        super(builder);
        this.caseId = builder.caseId;
        this.communityId = builder.communityId;
        this.pathPrefix = builder.pathPrefix;
        this.recordId = builder.recordId;
    }

    public static final class Builder extends core.options.BandOptions.Builder<Builder> {
        public String caseId;
        public String communityId;
        public String pathPrefix;
        public String recordId;

        @Override
        public Builder build() {
            return this;
        }
    }
}
