// Stand-in for a Salesforce Cases SDK internal class (com.salesforce.service:cases-core, not served; real name unknown).
package model;

import java.util.Date;

import response.CaseBodyResponse;
import response.CaseRecordResponse;
import response.SortableItem;

/** A row of the case list: the case's number, subject and dates, its flags and its newest post. */
public final class CaseSummary implements CaseRecord, CaseRecordResponse {
    public final String subject;
    public final String id;
    public final String caseNumber;
    public final Date createdOn;
    public Date lastModifiedOn;
    public final boolean read;
    public final boolean hidden;
    public final CaseFeedBody latestFeed;

    public CaseSummary(String subject, String id, String caseNumber, Date createdOn, Date lastModifiedOn,
            boolean read, boolean hidden, CaseFeedBody latestFeed) {
        this.subject = subject;
        this.id = id;
        this.caseNumber = caseNumber;
        this.createdOn = createdOn;
        this.lastModifiedOn = lastModifiedOn;
        this.read = read;
        this.hidden = hidden;
        this.latestFeed = latestFeed;
    }

    /** A case as the server lists it; a case without a post has nothing unread, and none is hidden yet. */
    public CaseSummary(SortableItem item) {
        this(item.subject, item.id, item.caseNumber, item.createdDate, item.lastModifiedDate,
                item.getLatestPost() == null, false, toFeedBody(item.getLatestPost()));
    }

    private static CaseFeedBody toFeedBody(SortableItem.Post post) {
        return post == null ? null : new CaseFeedBody(post.body, post.createdById, post.lastModifiedDate);
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public FeedItem getLatestFeed() {
        return latestFeed;
    }

    /** A post newer than the case's last change moves the case's last-modified date up to it. */
    @Override
    public void update() {
        if (latestFeed != null && latestFeed.date != null
                && (lastModifiedOn == null || latestFeed.date.after(lastModifiedOn))) {
            lastModifiedOn = latestFeed.date;
        }
    }

    @Override
    public String caseNumber() {
        return caseNumber;
    }

    @Override
    public String subject() {
        return subject;
    }

    @Override
    public Date createdOn() {
        return createdOn;
    }

    @Override
    public Date lastModifiedOn() {
        return lastModifiedOn;
    }

    @Override
    public boolean isRead() {
        return read;
    }

    @Override
    public boolean isHidden() {
        return hidden;
    }

    @Override
    public CaseBodyResponse body() {
        return latestFeed;
    }
}
