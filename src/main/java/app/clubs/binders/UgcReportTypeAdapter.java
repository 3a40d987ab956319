/*
 * Lists report reasons for a piece of user content, one text row each, and sends a report when a
 * row is tapped. The host activity, held as marker, supplies the object's type and id and the
 * progress bar; the request is queued and its result goes to UgcReportCallback.
 */
package app.clubs.binders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.jsonModels.UGCReportType;
import com.soltator.elbevik.R;
import com.soltator.elbevik.activities.UGCReportTypeWithBottomSheetBehaviour;

import app.orders.ReportTypeList;

import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;

import java.util.List;

public final class UgcReportTypeAdapter extends DataBinder {
    public final DataBindAdapter context;
    public final List<UGCReportType> reportTypes;
    /**
     * Always the host activity; the click handler casts it back, which holds because the
     * constructor only takes that type.
     */
    public final ReportTypeList.ReportItemMarker marker;

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ugc_report_type_item, parent, false);
        UgcReportViewHolder holder = new UgcReportViewHolder(view);
        // The click listener is created once per holder, not per bind, and the holder itself is
        // passed along.
        // A tap reports the activity's object for the tapped reason; UgcReportCallback answers.
        holder.itemView.setOnClickListener(v -> {
            int adapterPosition = holder.getAdapterPosition();
            // NO_POSITION means the holder is no longer tied to a row, for example while being
            // removed, so the tap is dropped.
            if (adapterPosition == RecyclerView.NO_POSITION) return;
            // The list starts with a header row, so the row's place in this binder is looked up.
            int position = context.getBinderPosition(adapterPosition);
            UGCReportTypeWithBottomSheetBehaviour activity = (UGCReportTypeWithBottomSheetBehaviour) marker;
            activity.progressBar.setVisibility(View.VISIBLE);
            // The enum constant's name is lower-cased with Locale.US, so a constant ABC is sent as
            // abc on any device language.
            network2.ApiClient.getApi().reportUGC(activity.objectType.name().toLowerCase(java.util.Locale.US), activity.objectId,
                    reportTypes.get(position).description).enqueue(new app.elbevik.ui.UgcReportCallback(activity));
        });
        return holder;
    }

    /**
     * The list is raw, so its elements must be UGCReportType or binding and tapping fail with a
     * ClassCastException.
     */
    public UgcReportTypeAdapter(DataBindAdapter context, List reportTypes, UGCReportTypeWithBottomSheetBehaviour marker) {
        super(context);
        this.context = context;
        this.reportTypes = reportTypes;
        this.marker = marker;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holderBase, int position) {
        UgcReportViewHolder holder = (UgcReportViewHolder) holderBase;
        UGCReportType reportType = reportTypes.get(position);
        holder.text.setText(reportType.description);
    }

    @Override
    public final int getItemCount() {
        // A null list gives no rows.
        return reportTypes != null ? reportTypes.size() : 0;
    }

    public static final class UgcReportViewHolder extends RecyclerView.ViewHolder {
        public final TextView text;

        public UgcReportViewHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.value);
        }
    }
}
