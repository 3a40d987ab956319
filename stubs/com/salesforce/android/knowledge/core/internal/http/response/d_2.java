// Stand-in for the Salesforce Knowledge SDK core (com.salesforce.service:knowledge-core), not served by any registry.
package com.salesforce.android.knowledge.core.internal.http.response;

/** One entry of a knowledge REST error answer: its error code and message. */
public final class d_2 {
    public String errorCode;
    public String message;

    /** Whether the search term was refused as too short or too broad, rather than the search failing. */
    public boolean a() {
        return "INVALID_SEARCH".equals(errorCode);
    }
}
