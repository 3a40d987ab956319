/*
 * Minimal AdapterView over an ArrayAdapter of wine list items: the adapter is only stored and
 * returned, no selected view is ever reported, and selection requests are ignored.
 */
package com.soltator.views;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import dp.WineListItem;

public class WineListAdapterView extends AdapterView<ArrayAdapter<WineListItem>> {

    /**
     * Set only through setAdapter; it stays null until then, so getAdapter returns null before the
     * first call.
     */
    private ArrayAdapter<WineListItem> adapter;

    public WineListAdapterView(Context context) {
        super(context);
    }

    public WineListAdapterView(Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public ArrayAdapter<WineListItem> getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ArrayAdapter<WineListItem> adapter) {
        this.adapter = adapter;
    }

    @Override
    public void setSelection(int position) {

    }

}
