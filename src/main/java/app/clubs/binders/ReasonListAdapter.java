/*
 * Shows the reasons as tappable rows, each with one listener made when its holder is created.
 * Icons are found at bind time by building a drawable name from the reason's icon type, and the
 * header look is chosen by the row's index in the reasons list.
 */
package app.clubs.binders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.jsonModels.IxdaTixReason;
import com.soltator.elbevik.R;

import app.orders.IxdaTixReasonsSection;

import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;

import androidx.core.content.ContextCompat;

import java.util.List;

/**
 * Binds one row per IxdaTixReason. When enabled, rows show an icon beside the text, and the first
 * row gets a header background that differs from the rest.
 */
public final class ReasonListAdapter extends DataBinder {
    public final DataBindAdapter context;
    public final List<IxdaTixReason> reasons;
    public final AppCompatActivity activity;
    public final IxdaTixReasonsSection.ReasonListener reasonListener;
    public final boolean showIcons;
    public final boolean showHeaderBackground;

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.reason_item, parent, false);
        ReasonViewHolder holder = new ReasonViewHolder(view);
        // Set once per holder rather than per bind; the listener gets this binder and the holder,
        // so a reused holder needs no new listener.
        holder.itemView.setOnClickListener(new ActionClickListener(0, this, holder));
        return holder;
    }

    /**
     * The drawable of a reason's icon type, named "ic_reason_" and the type in lower case (for
     * example "ic_reason_price"); 0, meaning no icon, when the app has no such drawable.
     */
    public final int iconDrawableId(Object iconType) {
        String name = "ic_reason_" + String.valueOf(iconType).toLowerCase(java.util.Locale.US);
        // getIdentifier looks the name up among the app's drawables at run time rather than
        // through a compiled R reference.
        return activity.getResources().getIdentifier(name, "drawable", activity.getPackageName());
    }

    public ReasonListAdapter(DataBindAdapter context, AppCompatActivity activity, List<IxdaTixReason> reasons, IxdaTixReasonsSection.ReasonListener reasonListener, boolean showIcons, boolean showHeaderBackground) {
        super(context);
        this.context = context;
        this.activity = activity;
        this.reasons = reasons;
        this.reasonListener = reasonListener;
        this.showIcons = showIcons;
        this.showHeaderBackground = showHeaderBackground;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holderBase, int position) {
        ReasonViewHolder holder = (ReasonViewHolder) holderBase;
        IxdaTixReason reason = reasons.get(position);
        holder.text.setText(reason.text);
        // With icons on but no icon type, the drawables are cleared so a reused holder drops an
        // earlier row's icon; with icons off they are never touched.
        if (showIcons && reason.iconType != null) {
            holder.text.setCompoundDrawablesWithIntrinsicBounds(iconDrawableId(reason.iconType), 0, 0, 0);
        } else if (showIcons) {
            holder.text.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        if (showHeaderBackground) {
            // position indexes reasons, so only the first reason gets the header drawable.
            if (position == 0) {
                holder.itemView.setBackgroundResource(R.drawable.field_type_list_header_item_background);
            } else {
                // Set on every other row, which also replaces the header drawable when a holder
                // that once showed row 0 is reused.
                holder.itemView.setBackgroundColor(ContextCompat.getColor(activity, R.color.glass_bright));
            }
        }
    }

    @Override
    public final int getItemCount() {
        // A null list yields no rows rather than an exception.
        return reasons != null ? reasons.size() : 0;
    }

    public static final class ReasonViewHolder extends RecyclerView.ViewHolder {
        public final TextView text;

        public ReasonViewHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.value);
        }
    }
}
