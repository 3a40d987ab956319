// Stand-in for a Salesforce Cases SDK internal class (com.salesforce.service:cases-core, not served; real name unknown).
package model;

/** A group as the case screens use it: its id, its name and its type. */
public final class GroupModel {
    public final String id;
    public final String name;
    public final String type;

    public GroupModel(String id, String name, String type) {
        this.id = id;
        this.name = name;
        this.type = type;
    }
}
