// Stand-in for a Salesforce Cases SDK internal class (com.salesforce.service:cases-core, not served; real name unknown).
package response;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

/** A list of groups (such as case record types) as the server returns it, with the total it reports. */
public final class GroupResponse {
    @SerializedName("count")
    private int count;

    @SerializedName("items")
    private List<Item> items;

    public GroupResponse(int count, List<Item> items) {
        this.count = count;
        this.items = items;
    }

    public int getCount() {
        return count;
    }

    public List<Item> getItems() {
        return items != null ? items : Collections.<Item>emptyList();
    }

    public static final class Item {
        @SerializedName("id")
        private String id;

        @SerializedName("name")
        private String name;

        @SerializedName("type")
        private String type;

        public Item(String id, String name, String type) {
            this.id = id;
            this.name = name;
            this.type = type;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }
    }
}
