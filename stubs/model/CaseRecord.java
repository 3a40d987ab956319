// Stand-in for a Salesforce Cases SDK internal class (com.salesforce.service:cases-core, not served; real name unknown).
package model;

/** A case of the case list as the list requests update it. */
public interface CaseRecord {
    String getId();

    /** The newest text post of the case, or null. */
    FeedItem getLatestFeed();

    /** Brings the case's own dates in line with its latest post. */
    void update();
}
