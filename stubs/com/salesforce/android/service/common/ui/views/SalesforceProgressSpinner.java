// Stand-in for the Salesforce Service SDK common UI (com.salesforce.service:service-common), not served by any registry.
package com.salesforce.android.service.common.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** An indeterminate circular progress indicator. */
public class SalesforceProgressSpinner extends ProgressBar {
    public SalesforceProgressSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
