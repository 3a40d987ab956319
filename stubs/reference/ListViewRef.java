// Stand-in for a Salesforce Cases SDK internal class (com.salesforce.service:cases-core, not served; real name unknown).
package reference;

/**
 * Names a case list view by its id.
 */
public final class ListViewRef {
    public final String id;

    public ListViewRef(String id) {
        this.id = id;
    }
}
