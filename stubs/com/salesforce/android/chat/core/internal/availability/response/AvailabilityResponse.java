// Stand-in for the Salesforce Chat SDK core (com.salesforce.service:chat-core), not served by any registry.
package com.salesforce.android.chat.core.internal.availability.response;

/** Whether chat agents are available, and the endpoint that answered (or that the server switched to). */
public class AvailabilityResponse {
    public static final int STATUS_AGENTS_AVAILABLE = 1;
    public static final int STATUS_NO_AGENTS_AVAILABLE = 2;
    public static final int STATUS_UNKNOWN = 3;

    public final int status;
    public final String endpoint;

    public AvailabilityResponse(int status, String endpoint) {
        this.status = status;
        this.endpoint = endpoint;
    }
}
