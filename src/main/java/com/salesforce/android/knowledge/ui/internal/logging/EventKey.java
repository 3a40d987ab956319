package com.salesforce.android.knowledge.ui.internal.logging;

/**
 * What every knowledge UI event is logged with: the session, the category group and the root
 * category.
 */
public final class EventKey {
    public final String sessionId;
    public final String categoryGroup;
    public final String rootCategory;

    public EventKey(String sessionId, String categoryGroup, String rootCategory) {
        this.sessionId = sessionId;
        this.categoryGroup = categoryGroup;
        this.rootCategory = rootCategory;
    }
}
