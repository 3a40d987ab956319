// Stand-in for a Salesforce Cases SDK internal class (com.salesforce.service:cases-core, not served; real name unknown).
package params;

import reference.CaseListRef;

/** Names a case list view by its list id; the store keeps the view's id and label under it. */
public class ListViewParams extends CaseListRef {
    public final String listId;

    public ListViewParams(String listId) {
        super(listId);
        this.listId = listId;
    }
}
