// Stand-in for the Salesforce Knowledge SDK UI (com.salesforce.service:knowledge-ui), not served by any registry.
package com.salesforce.android.knowledge.ui.internal.views;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.appbar.CollapsingToolbarLayout;

public class TintedCollapsingToolbarLayout extends CollapsingToolbarLayout {
    public TintedCollapsingToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
