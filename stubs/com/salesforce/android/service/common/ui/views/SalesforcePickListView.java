// Stand-in for the Salesforce Service SDK common UI (com.salesforce.service:service-common), not served by any registry.
package com.salesforce.android.service.common.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

/** A labelled drop-down: a label above a Spinner holding the options. */
public class SalesforcePickListView extends LinearLayout {
    private final TextView labelView;
    private final Spinner spinner;

    public SalesforcePickListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        labelView = new TextView(context);
        spinner = new Spinner(context);
        addView(labelView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(spinner, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public TextView getLabelView() {
        return labelView;
    }

    public Spinner getSpinner() {
        return spinner;
    }

    public void setLabel(CharSequence label) {
        labelView.setText(label);
    }

    public void setAdapter(SpinnerAdapter adapter) {
        spinner.setAdapter(adapter);
    }

    public void setSelection(int position) {
        spinner.setSelection(position);
    }

    public int getSelectedItemPosition() {
        return spinner.getSelectedItemPosition();
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        spinner.setOnItemSelectedListener(listener);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        spinner.setEnabled(enabled);
        labelView.setEnabled(enabled);
    }

    @Override
    public boolean isFocused() {
        return super.isFocused() || spinner.isFocused();
    }
}
