/*
 * Contributes a single row with a title and a toggle switch to a multi-view-type RecyclerView
 * adapter. The switch starts from the binder's checked field, and its changes go to a
 * CheckedChangeHandler built with this binder.
 */
package app.binder;

import app.ui.CheckedChangeHandler;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mixpanel.android.mpmetrics.SharedHelpers;

import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;

import soltator.web.app.R;

public final class SwitchBinder extends DataBinder {

    public final String title;
    public final SwitchListener listener;
    /**
     * Read only when the view is created, to set the switch's starting position.
     */
    public boolean checked;

    public SwitchBinder(DataBindAdapter host, String title, boolean initialChecked, SwitchListener listener) {
        super(host);
        this.title = title;
        this.checked = initialChecked;
        this.listener = listener;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = SharedHelpers.inflate(parent, R.layout.binder_switch, parent, false);
        SwitchViewHolder holder = new SwitchViewHolder(view);
        holder.titleView.setText(title);
        boolean isChecked = checked;
        SwitchCompat toggleButton = holder.toggle;
        toggleButton.setChecked(isChecked);
        // The listener is attached after setChecked, so setting the starting position does not
        // trigger it.
        toggleButton.setOnCheckedChangeListener(new CheckedChangeHandler(this, 1));
        return holder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    /**
     * Nothing is rebound in onBindViewHolder, so the title and switch keep the values set at
     * creation.
     */
    @Override
    public final int getItemCount() {
        return 1;
    }

    /**
     * Declares no methods; the binder only stores the listener it is given.
     */
    public interface SwitchListener {
    }

    public static final class SwitchViewHolder extends RecyclerView.ViewHolder {

        public final TextView titleView;
        public final SwitchCompat toggle;

        public SwitchViewHolder(View view) {
            super(view);
            this.titleView = (TextView) view.findViewById(android.R.id.text1);
            this.toggle = (SwitchCompat) view.findViewById(R.id.binder_switch);
        }
    }
}
