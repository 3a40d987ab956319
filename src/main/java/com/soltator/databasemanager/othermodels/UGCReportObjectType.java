package com.soltator.databasemanager.othermodels;

/** Kinds of user content that can be reported, with the entity name analytics records. */
public enum UGCReportObjectType {
    COMMENT("Comment"),
    USER("User");

    private final String entityNameForTracking;

    UGCReportObjectType(String entityNameForTracking) {
        this.entityNameForTracking = entityNameForTracking;
    }

    public String getEntityNameForTracking() {
        return entityNameForTracking;
    }
}
