/*
 * Contributes a single header row to a multi-view-type RecyclerView adapter, showing a title fixed
 * at construction.
 */
package app.binder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mixpanel.android.mpmetrics.SharedHelpers;

import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;

import soltator.web.app.R;

public final class SectionBinder extends DataBinder {

    public final String title;

    public SectionBinder(DataBindAdapter host, String title) {
        super(host);
        this.title = title;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = SharedHelpers.inflate(parent, R.layout.binder_section, parent, false);
        SectionViewHolder holder = new SectionViewHolder(view);
        // The title is written once, when the view is created. onBindViewHolder is empty, so a
        // recycled holder keeps the text it was created with.
        holder.titleView.setText(title);
        return holder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public final int getItemCount() {
        // Always exactly one row, the header itself.
        return 1;
    }

    public static final class SectionViewHolder extends RecyclerView.ViewHolder {

        public final TextView titleView;

        public SectionViewHolder(View view) {
            super(view);
            this.titleView = (TextView) view.findViewById(android.R.id.text1);
        }
    }
}
