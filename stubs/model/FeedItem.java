// Stand-in for a Salesforce Cases SDK internal class (com.salesforce.service:cases-core, not served; real name unknown).
package model;

/** A post of a case's feed, as a case list row holds its latest one. */
public interface FeedItem {
}
