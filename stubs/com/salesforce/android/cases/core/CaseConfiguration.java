// Stand-in for the Salesforce Case UI SDK (com.salesforce.service:case-ui), not served by any registry.
package com.salesforce.android.cases.core;

import java.util.Map;

/**
 * Where cases are created: the community site, the quick action that makes a case there, how long
 * a case session may stay open, and the values the case form starts with.
 */
public final class CaseConfiguration {
    public final String communityUrl;
    public final String createCaseActionName;
    public final long sessionTimeoutSeconds;
    public final FieldValuesProvider fieldValuesProvider;

    public CaseConfiguration(String communityUrl, String createCaseActionName, long sessionTimeoutSeconds, FieldValuesProvider fieldValuesProvider) {
        if (communityUrl == null || createCaseActionName == null) {
            throw new NullPointerException("A community URL and a create-case action are required.");
        }
        this.communityUrl = communityUrl;
        this.createCaseActionName = createCaseActionName;
        this.sessionTimeoutSeconds = sessionTimeoutSeconds;
        this.fieldValuesProvider = fieldValuesProvider;
    }

    /** Gives the case form's field values (field name to value) when the form opens. */
    public interface FieldValuesProvider {
        Map<String, String> getFieldValues();
    }
}
