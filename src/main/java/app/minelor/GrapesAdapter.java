/*
 * Shows the grape section as one outer row that contains its own RecyclerView. Creating the holder
 * builds a nested ListBindAdapter whose only binder is a GrapeListAdapter. Binding copies this
 * adapter's grape list, percentage flag and percentage map into that nested binder. Values set on
 * grapes, showPercentages and percentages reach the nested list at the next bind.
 */
package app.minelor;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;

import com.yqritc.recyclerviewmultipleviewtypesadapter.ListBindAdapter;

import com.soltator.databasemanager.vivinomodels.Grape;

import java.util.List;

import androidx.collection.LongSparseArray;

import soltator.web.app.R;

public final class GrapesAdapter extends ConditionalAdapter {
    public final FragmentActivity activity;
    public final Long localizedRegionId;
    /** The vintage whose grapes are listed; its grape percentages come from the grape links. */
    public final Long vintageId;
    /**
     * The list of grapes
     */
    public List<Grape> grapes;
    /**
     * When true, the nested list shows nonzero entries from percentages next to the grape names.
     */
    public boolean showPercentages;
    public GrapeListAdapter grapeAdapter;

    /**
     * Final, and handed to the nested binder by reference, so entries filled in place are seen at
     * the next bind without reassigning the field.
     */
    public final LongSparseArray<Integer> percentages = new LongSparseArray<>();

    public static final class GrapesHolder extends RecyclerView.ViewHolder {
        public final RecyclerView grapesRecycler;
        public GrapeListAdapter grapeAdapter;

        public GrapesHolder(View view) {
            super(view);
            // Looked up through itemView, which super(view) has just set to view.
            this.grapesRecycler = (RecyclerView) itemView.findViewById(R.id.recycler_view);
        }
    }

    public GrapesAdapter(DataBindAdapter context, FragmentActivity fragmentActivity, Long regionId, Long grapes) {
        super(context);
        this.activity = fragmentActivity;
        this.localizedRegionId = regionId;
        this.vintageId = grapes;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's own nested binder receives the state and is then redrawn.
        GrapeListAdapter holderAdapter = ((GrapesHolder) holder).grapeAdapter;
        // These are plain reference assignments, so the nested binder reads the same list and map
        // objects rather than snapshots.
        holderAdapter.grapes = this.grapes;
        holderAdapter.showPercentages = this.showPercentages;
        holderAdapter.percentages = this.percentages;
        holderAdapter.notifyChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        final GrapesHolder grapesHolder = new GrapesHolder(com.mixpanel.android.mpmetrics.SharedHelpers.inflate(viewGroup, R.layout.grapes_layout, viewGroup, false));
        ListBindAdapter recyclerAdapter = new ListBindAdapter();
        // Each holder keeps its own nested binder; grapeAdapter tracks the most recently created one.
        this.grapeAdapter = new GrapeListAdapter(recyclerAdapter, activity);
        grapesHolder.grapeAdapter = this.grapeAdapter;
        recyclerAdapter.addBinder(this.grapeAdapter);
        // The inner RecyclerView shows its grape rows through recyclerAdapter, which now holds the
        // GrapeListAdapter added just above.
        grapesHolder.grapesRecycler.setAdapter(recyclerAdapter);
        return grapesHolder;
    }
}
