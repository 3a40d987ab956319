// Stand-in for a Salesforce Cases SDK internal class (com.salesforce.service:cases-ui, not served; real name unknown).
package caselist.model;

import java.util.Objects;

import records.CaseRecord;

/** One row of the case list: the case record it shows. Rows are equal when their records are. */
public final class CaseItem {
    public final CaseRecord caseRecord;

    public CaseItem(CaseRecord caseRecord) {
        this.caseRecord = caseRecord;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CaseItem && Objects.equals(caseRecord, ((CaseItem) o).caseRecord);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(caseRecord);
    }
}
