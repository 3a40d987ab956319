// Stand-in for a Salesforce Cases SDK internal class (com.salesforce.service:cases-core, not served; real name unknown).
package response;

import com.google.gson.annotations.SerializedName;

/** The description of a list view as listviews/{id}/describe returns it: its scope and its SOQL query. */
public final class ListViewDescribeResponse {
    @SerializedName("id")
    public String id;

    @SerializedName("scope")
    public String scope;

    @SerializedName("query")
    public String query;
}
