// Stand-in for a Salesforce Cases SDK internal class (com.salesforce.service:cases-core, not served; real name unknown).
package response;

import com.google.gson.annotations.SerializedName;

/**
 * A community as the server returns it.
 */
public final class CommunityResponse {
    @SerializedName("id")
    private String id;

    @SerializedName("siteUrl")
    private String siteUrl;

    public CommunityResponse(String id, String siteUrl) {
        this.id = id;
        this.siteUrl = siteUrl;
    }

    public String getId() {
        return id;
    }

    public String siteUrl() {
        return siteUrl;
    }
}
