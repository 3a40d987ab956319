// Stand-in for a Salesforce Cases SDK internal class (com.salesforce.service:cases-core, not served; real name unknown).
package model;

import java.util.Date;

import response.CaseBodyResponse;

/** A case's latest text post: its body, who wrote it and when it last changed. */
public final class CaseFeedBody implements FeedItem, CaseBodyResponse {
    public final String body;
    public final String createdBy;
    public final Date date;

    public CaseFeedBody(String body, String createdBy, Date date) {
        this.body = body;
        this.createdBy = createdBy;
        this.date = date;
    }
}
