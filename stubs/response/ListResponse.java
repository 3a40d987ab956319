// Stand-in for a Salesforce Cases SDK internal class (com.salesforce.service:cases-core, not served; real name unknown).
package response;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

/**
 * A list of named items as the server returns it, with the total the server reports.
 */
public final class ListResponse {
    @SerializedName("count")
    private int count;

    @SerializedName("items")
    private List<Item> items;

    public ListResponse(int count, List<Item> items) {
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

        public Item(String id, String name) {
            this.id = id;
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
