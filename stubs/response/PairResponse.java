// Stand-in for a Salesforce Cases SDK internal class (com.salesforce.service:cases-core, not served; real name unknown).
package response;

import com.google.gson.annotations.SerializedName;

/** The answer to creating a record: the new record's id and whether it was created. */
public final class PairResponse {
    @SerializedName("id")
    private String id;

    @SerializedName("success")
    private boolean success;

    public String getFirst() {
        return id;
    }

    public boolean getSecond() {
        return success;
    }
}
