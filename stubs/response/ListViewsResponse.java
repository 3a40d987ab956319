// Stand-in for a Salesforce Cases SDK internal class (com.salesforce.service:cases-core, not served; real name unknown).
package response;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

/** The list views of Case as sobjects/Case/listviews returns them. */
public final class ListViewsResponse {
    @SerializedName("listviews")
    public List<ListView> listviews;

    public List<ListView> getListViews() {
        return listviews != null ? listviews : Collections.<ListView>emptyList();
    }

    public static final class ListView {
        @SerializedName("id")
        public String id;

        @SerializedName("developerName")
        public String developerName;

        @SerializedName("label")
        public String label;
    }
}
