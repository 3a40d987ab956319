// Stand-in for a Salesforce Cases SDK internal class (com.salesforce.service:cases-core, not served; real name unknown).
package reference;

/** Names one case list (a list view of cases) whose id and label are kept in the local store. */
public class CaseListRef {
    public final String name;

    public CaseListRef(String name) {
        this.name = name;
    }
}
