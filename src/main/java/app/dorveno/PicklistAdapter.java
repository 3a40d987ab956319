/*
 * Spinner adapter that puts a placeholder entry ahead of the given items, so every adapter
 * position is shifted by one. getCount adds the extra slot, and getItem maps position 0 to the
 * placeholder and position n to item n - 1. getView and getDropDownView both go through bindView,
 * each with its own layout.
 */
package app.dorveno;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.mixpanel.android.mpmetrics.SharedHelpers;
import com.salesforce.android.chat.ui.R;
import com.salesforce.android.service.common.ui.views.SalesforceTextView;

import java.util.ArrayList;

final class PicklistAdapter extends ArrayAdapter<PicklistAdapter.SpinnerItem> {

    /**
     * Its label comes from the emptyItemRes string, and its value is null.
     */
    private final SpinnerItem placeholder;

    PicklistAdapter(Context context, int emptyItemRes, ArrayList<SpinnerItem> items) {
        super(context, 0, items);
        placeholder = new SpinnerItem(null, context.getString(emptyItemRes));
    }

    /**
     * Reuses convertView only when it is already a SalesforceTextView and inflates layoutId
     * otherwise; a null item leaves the text as it was.
     */
    private SalesforceTextView bindView(int position, int layoutId, View convertView, ViewGroup parent) {
        SalesforceTextView textView;
        if (convertView instanceof SalesforceTextView) {
            textView = (SalesforceTextView) convertView;
        } else {
            textView = (SalesforceTextView) SharedHelpers.inflate(parent, layoutId, parent, false);
        }

        SpinnerItem item = getItem(position);
        if (item != null) {
            textView.setText(item.label);
        }

        return textView;
    }

    // one extra position for the placeholder at index 0
    @Override
    public int getCount() {
        return super.getCount() + 1;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bindView(position, R.layout.pre_chat_field_picklist_option, convertView, parent);
    }

    @Override
    public SpinnerItem getItem(int position) {
        // With items A and B, positions 0, 1 and 2 yield the placeholder, A and B.
        return position == 0 ? placeholder : super.getItem(position - 1);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindView(position, R.layout.pre_chat_field_picklist_selection, convertView, parent);
    }

    static final class SpinnerItem {

        final String label;

        final Object value;

        SpinnerItem(Object value, String label) {
            this.label = label;
            this.value = value;
        }
    }
}
