// Stand-in for a Salesforce Cases SDK internal class (com.salesforce.service:cases-ui, not served; real name unknown).
package caselist.model;

import java.util.ArrayList;
import java.util.List;

/** A loaded page of the case list, in display order. */
public final class CaseListResult {
    public final List<CaseItem> items;

    public CaseListResult(List<CaseItem> items) {
        this.items = new ArrayList<>(items);
    }
}
