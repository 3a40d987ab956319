package com.salesforce.android.knowledge.ui.internal.logging;

/**
 * What every knowledge UI event is logged with: the session, the category group and the root
 * category.
 */
public final class c_2 {
    public final String a;
    public final String b;
    public final String c;

    public c_2(String sessionId, String categoryGroup, String rootCategory) {
        this.a = sessionId;
        this.b = categoryGroup;
        this.c = rootCategory;
    }
}
