// Stand-in for a Salesforce Cases SDK internal class (com.salesforce.service:cases-core, not served; real name unknown).
package model;

/**
 * A support community: its id and the URL of its site (or its name, where a list gives only that).
 */
public final class Community {
    public final String id;
    public final String siteUrl;

    public Community(String id, String siteUrl) {
        this.id = id;
        this.siteUrl = siteUrl;
    }
}
