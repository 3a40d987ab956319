// Stand-in for a Salesforce Cases SDK internal class (com.salesforce.service:cases-core, not served; real name unknown).
package constants;

import okhttp3.MediaType;

/** Content types of the API's request bodies. */
public final class MediaTypes {
    public static final MediaType BODY = MediaType.parse("application/json; charset=utf-8");

    private MediaTypes() {
    }
}
