/*
 * Section binder that, once expanded, shows one row holding a header and a nested RecyclerView of
 * grapes. All content is applied when the holder is created, and onBindViewHolder does nothing. So
 * headerResId, grapes and context must be set before the row is first created, and later changes
 * do not reach an existing holder.
 */
package app.pagedetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

import com.yqritc.recyclerviewmultipleviewtypesadapter.ListBindAdapter;

import com.soltator.databasemanager.vivinomodels.Grape;
import com.soltator.elbevik.R;

import java.util.List;

public final class GrapeSectionAdapter extends ExpandableSectionAdapter {

    /** String resource id for the section header text. */
    @StringRes public int headerResId;
    /**
     * May be null, in which case GrapeAdapter shows no rows.
     */
    @Nullable public List<Grape> grapes;
    public Context context;

    public GrapeSectionAdapter(ListBindAdapter ctx) {
        super(ctx);
    }

    @Override public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        GrapeSectionViewHolder holder = new GrapeSectionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.grapes_binder, parent, false));
        holder.headerView.setText(headerResId);
        // The context is passed on for the grape rows' dp conversions and detail-screen launches.
        holder.recyclerView.setAdapter(new GrapeAdapter(context, grapes));
        return holder;
    }

    public static final class GrapeSectionViewHolder extends RecyclerView.ViewHolder {
        public final TextView headerView;
        public final RecyclerView recyclerView;
        public GrapeSectionViewHolder(View itemView) {
            super(itemView);
            headerView = itemView.findViewById(R.id.header);
            recyclerView = itemView.findViewById(R.id.recycler_view);
        }
    }
}
