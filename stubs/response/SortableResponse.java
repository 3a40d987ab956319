// Stand-in for a Salesforce Cases SDK internal class (com.salesforce.service:cases-core, not served; real name unknown).
package response;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

/** The answer to the case list query: the matching cases. */
public final class SortableResponse {
    @SerializedName("totalSize")
    private int totalSize;

    @SerializedName("records")
    private List<SortableItem> records;

    public List<SortableItem> getItems() {
        return records != null ? records : Collections.<SortableItem>emptyList();
    }
}
