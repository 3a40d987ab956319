// Stand-in for a Salesforce Cases SDK internal class (com.salesforce.service:cases-core, not served; real name unknown).
package response;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.Date;
import java.util.List;

/** One row of the case list query: the case's columns and its newest text post (Case.Feeds). */
public final class SortableItem {
    @SerializedName("Id")
    public String id;

    @SerializedName("CaseNumber")
    public String caseNumber;

    @SerializedName("Subject")
    public String subject;

    @SerializedName("CreatedDate")
    public Date createdDate;

    @SerializedName("LastModifiedDate")
    public Date lastModifiedDate;

    @SerializedName("Feeds")
    public Feeds feeds;

    /** The newest post, or null when the case has none. */
    public Post getLatestPost() {
        if (feeds == null || feeds.records == null || feeds.records.isEmpty()) {
            return null;
        }
        return feeds.records.get(0);
    }

    public static final class Feeds {
        @SerializedName("records")
        public List<Post> records = Collections.emptyList();
    }

    public static final class Post {
        @SerializedName("Body")
        public String body;

        @SerializedName("CreatedById")
        public String createdById;

        @SerializedName("LastModifiedDate")
        public Date lastModifiedDate;

        @SerializedName("IsRichText")
        public boolean isRichText;
    }
}
