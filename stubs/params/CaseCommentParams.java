// Stand-in for a Salesforce Cases SDK internal class (com.salesforce.service:cases-core, not served; real name unknown).
package params;

import core.options.BandOptions;

/**
 * A comment to post on a case: the community it is posted in, the case it is about and its text;
 * as request options it takes the default flags.
 */
public final class CaseCommentParams extends BandOptions {
    public final String entityId;
    public final String subjectId;
    public final String text;

    public CaseCommentParams(String entityId, String subjectId, String text) {
        super(new Flags());
        this.entityId = entityId;
        this.subjectId = subjectId;
        this.text = text;
    }

    static final class Flags extends BandOptions.Builder<Flags> {
        @Override
        public Flags build() {
            return this;
        }
    }
}
