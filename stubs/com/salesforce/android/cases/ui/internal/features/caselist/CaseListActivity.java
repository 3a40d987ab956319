// Stand-in for Salesforce Cases UI (com.salesforce.service:cases-ui), not served here.
package com.salesforce.android.cases.ui.internal.features.caselist;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The screen listing the user's cases. The case list takes no arguments, so arguments stays null.
 */
public class CaseListActivity extends AppCompatActivity {
    public Void arguments;
}
