// Stand-in for a Salesforce Cases SDK internal class (com.salesforce.service:cases-core, not served; real name unknown).
package response;

import java.util.Date;

/** A case of the case list as it is written to the local store. */
public interface CaseRecordResponse {
    String getId();

    String caseNumber();

    String subject();

    Date createdOn();

    Date lastModifiedOn();

    boolean isRead();

    boolean isHidden();

    CaseBodyResponse body();
}
