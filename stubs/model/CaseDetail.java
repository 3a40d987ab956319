// Stand-in for a Salesforce Cases SDK internal class (com.salesforce.service:cases-core, not served; real name unknown).
package model;

import java.util.Date;
import java.util.Map;

/** A case with all its fields, its creator and its custom fields by API name. */
public final class CaseDetail {
    private final String id;
    private final boolean deleted;
    private final String caseNumber;
    private final String contactId;
    private final String assetId;
    private final String feedItemId;
    private final String sourceId;
    private final String communityId;
    private final String suppliedName;
    private final String suppliedEmail;
    private final String type;
    private final String recordTypeId;
    private final String status;
    private final String reason;
    private final String subject;
    private final String priority;
    private final String description;
    private final boolean closed;
    private final Date closedOn;
    private final boolean escalated;
    private final boolean commentsUnreadByOwner;
    private final boolean selfServiceComments;
    private final String ownerId;
    private final Date createdOn;
    private final String createdBy;
    private final Date lastModifiedOn;
    private final String lastModifiedBy;
    private final Date lastViewedOn;
    private final Date lastReferencedOn;
    private final String creatorFullPhotoUrl;
    private final String creatorSmallPhotoUrl;
    private final String creatorName;
    private final Map<String, String> customFields;

    public CaseDetail(String id, boolean deleted, String caseNumber, String contactId, String assetId, String feedItemId, String sourceId, String communityId, String suppliedName, String suppliedEmail, String type, String recordTypeId, String status, String reason, String subject, String priority, String description, boolean closed, Date closedOn, boolean escalated, boolean commentsUnreadByOwner, boolean selfServiceComments, String ownerId, Date createdOn, String createdBy, Date lastModifiedOn, String lastModifiedBy, Date lastViewedOn, Date lastReferencedOn, String creatorFullPhotoUrl, String creatorSmallPhotoUrl, String creatorName, Map<String, String> customFields) {
        this.id = id;
        this.deleted = deleted;
        this.caseNumber = caseNumber;
        this.contactId = contactId;
        this.assetId = assetId;
        this.feedItemId = feedItemId;
        this.sourceId = sourceId;
        this.communityId = communityId;
        this.suppliedName = suppliedName;
        this.suppliedEmail = suppliedEmail;
        this.type = type;
        this.recordTypeId = recordTypeId;
        this.status = status;
        this.reason = reason;
        this.subject = subject;
        this.priority = priority;
        this.description = description;
        this.closed = closed;
        this.closedOn = closedOn;
        this.escalated = escalated;
        this.commentsUnreadByOwner = commentsUnreadByOwner;
        this.selfServiceComments = selfServiceComments;
        this.ownerId = ownerId;
        this.createdOn = createdOn;
        this.createdBy = createdBy;
        this.lastModifiedOn = lastModifiedOn;
        this.lastModifiedBy = lastModifiedBy;
        this.lastViewedOn = lastViewedOn;
        this.lastReferencedOn = lastReferencedOn;
        this.creatorFullPhotoUrl = creatorFullPhotoUrl;
        this.creatorSmallPhotoUrl = creatorSmallPhotoUrl;
        this.creatorName = creatorName;
        this.customFields = customFields;
    }

    public String getId() {
        return id;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public String caseNumber() {
        return caseNumber;
    }

    public String contactId() {
        return contactId;
    }

    public String assetId() {
        return assetId;
    }

    public String feedItemId() {
        return feedItemId;
    }

    public String sourceId() {
        return sourceId;
    }

    public String communityId() {
        return communityId;
    }

    public String suppliedName() {
        return suppliedName;
    }

    public String suppliedEmail() {
        return suppliedEmail;
    }

    public String type() {
        return type;
    }

    public String recordTypeId() {
        return recordTypeId;
    }

    public String getStatus() {
        return status;
    }

    public String reason() {
        return reason;
    }

    public String subject() {
        return subject;
    }

    public String priority() {
        return priority;
    }

    public String getDescription() {
        return description;
    }

    public boolean isClosed() {
        return closed;
    }

    public Date closedOn() {
        return closedOn;
    }

    public boolean isEscalated() {
        return escalated;
    }

    public boolean hasCommentsUnreadByOwner() {
        return commentsUnreadByOwner;
    }

    public boolean hasSelfServiceComments() {
        return selfServiceComments;
    }

    public String ownerId() {
        return ownerId;
    }

    public Date createdOn() {
        return createdOn;
    }

    public String createdBy() {
        return createdBy;
    }

    public Date lastModifiedOn() {
        return lastModifiedOn;
    }

    public String lastModifiedBy() {
        return lastModifiedBy;
    }

    public Date lastViewedOn() {
        return lastViewedOn;
    }

    public Date lastReferencedOn() {
        return lastReferencedOn;
    }

    public String creatorFullPhotoUrl() {
        return creatorFullPhotoUrl;
    }

    public String creatorSmallPhotoUrl() {
        return creatorSmallPhotoUrl;
    }

    public String creatorName() {
        return creatorName;
    }

    public Map<String, String> customFields() {
        return customFields;
    }
}
