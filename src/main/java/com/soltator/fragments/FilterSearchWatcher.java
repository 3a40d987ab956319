/*
 * Filters a filter-type list as the user types in its search row. After each edit it shows or
 * hides the clear button, asks the host for matches of the option's filter type, and replaces the
 * adapter's items with them, keeping the search row first.
 */
package com.soltator.fragments;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.soltator.activities.FilterSelectActivity;

import java.util.List;

public final class FilterSearchWatcher implements TextWatcher {

    public final FilterTypeFragment.FilterAdapter adapter;
    public final FilterTypeFragment.FilterAdapter.SearchHolder holder;
    public final FilterSelectActivity.FilterOption option;

    public FilterSearchWatcher(final FilterTypeFragment.FilterAdapter adapter, final FilterTypeFragment.FilterAdapter.SearchHolder holder, final FilterSelectActivity.FilterOption option) {
        this.adapter = adapter;
        this.holder = holder;
        this.option = option;
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {

    }

    @Override
    public void afterTextChanged(final Editable s) {
        // Null or empty text hides the clear button.
        if (TextUtils.isEmpty(s)) {
            holder.clearButton.setVisibility(View.GONE);
        } else {
            holder.clearButton.setVisibility(View.VISIBLE);
        }
        // The whole query is searched on each edit, not narrowed from the previous result. add(0,
        // …) below writes to the returned list, so the host has to return a modifiable list.
        List<FilterSelectActivity.FilterOption> filter = adapter.fragment.host.searchFacetValues(option.filterType, s.toString());
        // Keep the first row (the search field) in place
        filter.add(0, adapter.items.get(0));
        adapter.items.clear();
        adapter.items.addAll(filter);
        // The whole list is notified because the new matches can differ from the old rows at any
        // position.
        adapter.notifyDataSetChanged();
    }
}
