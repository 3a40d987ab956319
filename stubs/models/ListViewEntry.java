// Stand-in for a Salesforce Cases SDK internal class (com.salesforce.service:cases-core, not served; real name unknown).
package models;

/** One list view as the server describes it: its id, the list it belongs to and its label. */
public final class ListViewEntry {
    private final String id;
    private final String listId;
    private final String label;

    public ListViewEntry(String id, String listId, String label) {
        this.id = id;
        this.listId = listId;
        this.label = label;
    }

    public String getId() {
        return id;
    }

    public String getListId() {
        return listId;
    }

    public String getLabel() {
        return label;
    }
}
