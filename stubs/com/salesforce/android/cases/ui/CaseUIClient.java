// Stand-in for the Salesforce Case UI SDK (com.salesforce.service:case-ui), not served by any registry.
package com.salesforce.android.cases.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import java.util.Map;

import app.launcher.ActivityLauncher;

/**
 * Opens the case form. No native form is drawn here: the community's create-case page opens in
 * the browser, with the form's starting values as query parameters; the case UI keeps the case as
 * sent for its case list.
 */
public final class CaseUIClient implements ActivityLauncher {
    public final CaseUI caseUI;
    public final CaseUIConfiguration configuration;

    CaseUIClient(CaseUI caseUI, CaseUIConfiguration configuration) {
        this.caseUI = caseUI;
        this.configuration = configuration;
    }

    @Override
    public void launch(Activity activity) {
        String subject = null;
        Uri.Builder uri = Uri.parse(configuration.caseConfiguration.communityUrl).buildUpon()
                .appendQueryParameter("action", configuration.caseConfiguration.createCaseActionName);
        if (configuration.caseConfiguration.fieldValuesProvider != null) {
            Map<String, String> values = configuration.caseConfiguration.fieldValuesProvider.getFieldValues();
            if (values != null) {
                for (Map.Entry<String, String> entry : values.entrySet()) {
                    if (entry.getValue() != null) {
                        uri.appendQueryParameter(entry.getKey(), entry.getValue());
                    }
                    if ("Subject".equals(entry.getKey())) {
                        subject = entry.getValue();
                    }
                }
            }
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri.build()));
            caseUI.addSentCase(subject);
        } catch (ActivityNotFoundException e) {
            // No browser: the form can't be shown.
        }
    }
}
