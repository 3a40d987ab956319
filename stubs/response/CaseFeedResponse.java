// Stand-in for a Salesforce Cases SDK internal class (com.salesforce.service:cases-core, not served; real name unknown).
package response;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.Date;
import java.util.List;

/** A page of a record's Chatter feed elements as the Chatter API returns it. */
public final class CaseFeedResponse {
    @SerializedName("currentPageUrl")
    public String currentPageUrl;

    @SerializedName("nextPageUrl")
    public String nextPageUrl;

    @SerializedName("updatesUrl")
    public String updatesUrl;

    @SerializedName("elements")
    public List<Element> elements;

    public List<Element> getElements() {
        return elements != null ? elements : Collections.<Element>emptyList();
    }

    public static final class Element {
        @SerializedName("id")
        public String id;

        @SerializedName("type")
        public String type;

        @SerializedName("body")
        public Body body;

        @SerializedName("actor")
        public Actor actor;

        @SerializedName("visibility")
        public String visibility;

        @SerializedName("photoUrl")
        public String photoUrl;

        @SerializedName("url")
        public String url;

        @SerializedName("createdDate")
        public Date createdDate;

        @SerializedName("modifiedDate")
        public Date modifiedDate;
    }

    public static final class Body {
        @SerializedName("text")
        public String text;

        @SerializedName("isRichText")
        public boolean isRichText;
    }

    public static final class Actor {
        @SerializedName("id")
        public String id;

        @SerializedName("type")
        public String type;

        @SerializedName("title")
        public String title;

        @SerializedName("companyName")
        public String companyName;

        @SerializedName("displayName")
        public String displayName;

        @SerializedName("firstName")
        public String firstName;

        @SerializedName("lastName")
        public String lastName;

        @SerializedName("isActive")
        public boolean isActive;

        @SerializedName("isInThisCommunity")
        public boolean isInThisCommunity;

        @SerializedName("photo")
        public Photo photo;
    }

    public static final class Photo {
        @SerializedName("fullEmailPhotoUrl")
        public String fullEmailPhotoUrl;

        @SerializedName("largePhotoUrl")
        public String largePhotoUrl;

        @SerializedName("photoVersionId")
        public String photoVersionId;

        @SerializedName("smallPhotoUrl")
        public String smallPhotoUrl;

        @SerializedName("standardEmailPhotoUrl")
        public String standardEmailPhotoUrl;

        @SerializedName("url")
        public String url;
    }
}
