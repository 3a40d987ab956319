// Stand-in for a Salesforce Cases SDK internal class (com.salesforce.service:cases-core, not served; real name unknown).
package params;

import java.util.Date;

import core.options.BandOptions;

/**
 * When the user last read a case: the case id and the time; as request options it takes the
 * default flags.
 */
public final class CaseLastReadParams extends BandOptions {
    public final String caseId;
    public final Date lastRead;

    public CaseLastReadParams(String caseId, Date lastRead) {
        super(new CaseCommentParams.Flags());
        this.caseId = caseId;
        this.lastRead = lastRead;
    }
}
