// Stand-in for a Salesforce Cases SDK internal class (com.salesforce.service:cases-core, not served; real name unknown).
package model;

import java.util.Date;
import java.util.List;

/** One page of a case's Chatter feed: its URLs and its elements, newest first. */
public final class FeedPage {
    private final String currentPageUrl;
    private final String nextPageUrl;
    private final List<FeedElement> elements;
    private final String updatesUrl;

    public FeedPage(String currentPageUrl, String nextPageUrl, List<FeedElement> elements, String updatesUrl) {
        this.currentPageUrl = currentPageUrl;
        this.nextPageUrl = nextPageUrl;
        this.elements = elements;
        this.updatesUrl = updatesUrl;
    }

    public String currentPageUrl() {
        return currentPageUrl;
    }

    public String nextPageUrl() {
        return nextPageUrl;
    }

    public List<FeedElement> getElements() {
        return elements;
    }

    public String updatesUrl() {
        return updatesUrl;
    }

    /** A post of the feed: its body, who wrote it, its visibility, URLs and dates. */
    public static final class FeedElement {
        private final String id;
        private final String type;
        private final RichTextBody body;
        private final Person actor;
        private final String visibility;
        private final String photoUrl;
        private final String url;
        private final Date createdOn;
        private final Date lastModifiedOn;

        public FeedElement(String id, String type, RichTextBody body, Person actor, String visibility, String photoUrl, String url, Date createdOn, Date lastModifiedOn) {
            this.id = id;
            this.type = type;
            this.body = body;
            this.actor = actor;
            this.visibility = visibility;
            this.photoUrl = photoUrl;
            this.url = url;
            this.createdOn = createdOn;
            this.lastModifiedOn = lastModifiedOn;
        }

        public String getId() {
            return id;
        }

        public String type() {
            return type;
        }

        public RichTextBody body() {
            return body;
        }

        public Person actor() {
            return actor;
        }

        public String getVisibility() {
            return visibility;
        }

        public String photoUrl() {
            return photoUrl;
        }

        public String getUrl() {
            return url;
        }

        public Date createdOn() {
            return createdOn;
        }

        public Date lastModifiedOn() {
            return lastModifiedOn;
        }
    }

    /** The author of a feed post and the photo that stands for them. */
    public static final class Person {
        private final String id;
        private final String firstName;
        private final String lastName;
        private final String displayName;
        private final String title;
        private final String companyName;
        private final Photo photo;
        private final String type;
        private final boolean active;
        private final boolean inThisCommunity;

        public Person(String id, String firstName, String lastName, String displayName, String title, String companyName, Photo photo, String type, boolean active, boolean inThisCommunity) {
            this.id = id;
            this.firstName = firstName;
            this.lastName = lastName;
            this.displayName = displayName;
            this.title = title;
            this.companyName = companyName;
            this.photo = photo;
            this.type = type;
            this.active = active;
            this.inThisCommunity = inThisCommunity;
        }

        public String getId() {
            return id;
        }

        public String firstName() {
            return firstName;
        }

        public String lastName() {
            return lastName;
        }

        public String getDisplayName() {
            return displayName;
        }

        public String getTitle() {
            return title;
        }

        public String companyName() {
            return companyName;
        }

        public Photo photo() {
            return photo;
        }

        public String type() {
            return type;
        }

        public boolean isActive() {
            return active;
        }

        public boolean isInThisCommunity() {
            return inThisCommunity;
        }
    }

    /** A person's photo in its sizes. */
    public static final class Photo {
        private final String fullEmailUrl;
        private final String largeUrl;
        private final String versionId;
        private final String smallUrl;
        private final String standardEmailUrl;
        private final String url;

        public Photo(String fullEmailUrl, String largeUrl, String versionId, String smallUrl, String standardEmailUrl, String url) {
            this.fullEmailUrl = fullEmailUrl;
            this.largeUrl = largeUrl;
            this.versionId = versionId;
            this.smallUrl = smallUrl;
            this.standardEmailUrl = standardEmailUrl;
            this.url = url;
        }

        public String fullEmailUrl() {
            return fullEmailUrl;
        }

        public String largeUrl() {
            return largeUrl;
        }

        public String versionId() {
            return versionId;
        }

        public String smallUrl() {
            return smallUrl;
        }

        public String standardEmailUrl() {
            return standardEmailUrl;
        }

        public String getUrl() {
            return url;
        }
    }

    /** The text of a post and whether it is rich text. */
    public static final class RichTextBody {
        private final String text;
        private final boolean richText;

        public RichTextBody(String text, boolean richText) {
            this.text = text;
            this.richText = richText;
        }

        public String getText() {
            return text;
        }

        public boolean isRichText() {
            return richText;
        }
    }
}
