// Stand-in for the Salesforce Case UI SDK (com.salesforce.service:case-ui), not served by any registry.
package com.salesforce.android.cases.ui;

import com.salesforce.android.cases.core.CaseConfiguration;

/** The case UI's settings: the case configuration it creates cases with. */
public final class CaseUIConfiguration {
    public final CaseConfiguration caseConfiguration;

    public CaseUIConfiguration(CaseConfiguration caseConfiguration) {
        if (caseConfiguration == null) {
            throw new NullPointerException("Please provide a CaseConfiguration instance.");
        }
        this.caseConfiguration = caseConfiguration;
    }
}
