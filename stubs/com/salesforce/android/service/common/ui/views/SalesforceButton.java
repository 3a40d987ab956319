// Stand-in for the Salesforce Service SDK common UI (com.salesforce.service:service-common), not served by any registry.
package com.salesforce.android.service.common.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class SalesforceButton extends AppCompatButton {
    public SalesforceButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SalesforceButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
