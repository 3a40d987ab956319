// Stand-in for a Salesforce Cases SDK internal class (com.salesforce.service:cases-core, not served; real name unknown).
package params;

import core.options.BandOptions;

/**
 * Whether a case is hidden from the user's case list: the case id and the flag; as request
 * options it takes the default flags.
 */
public final class CaseHiddenParams extends BandOptions {
    public final String caseId;
    public final boolean hidden;

    public CaseHiddenParams(String caseId, boolean hidden) {
        super(new CaseCommentParams.Flags());
        this.caseId = caseId;
        this.hidden = hidden;
    }
}
