// Stand-in for the Salesforce Service SDK common UI (com.salesforce.service:service-common), not served by any registry.
package com.salesforce.android.service.common.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputLayout;

public class SalesforceTextInputLayout extends TextInputLayout {
    public SalesforceTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
