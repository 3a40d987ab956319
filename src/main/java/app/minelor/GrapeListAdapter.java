/*
 * Binds the rows of a grape list as one binder inside a multi-type ListBindAdapter, with
 * GrapesAdapter filling grapes, showPercentages and percentages before each redraw. A null or
 * empty list produces a single row showing the no-grapes layout. Otherwise each grape gets a row
 * with its name and, where the data allows, a percentage. Grapes with detailed info also get a
 * click action. Every row except the first shows a divider.
 */
package app.minelor;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.ClickDispatcher;

import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder;
import com.yqritc.recyclerviewmultipleviewtypesadapter.ListBindAdapter;

import com.soltator.databasemanager.vivinomodels.Grape;

import java.util.List;

import androidx.collection.LongSparseArray;

import soltator.web.app.R;

public final class GrapeListAdapter extends DataBinder {
    public final FragmentActivity activity;
    /**
     * Read by row position. Null and empty both lead to the placeholder row.
     */
    public List<Grape> grapes;
    /**
     * Keyed by grape id; each value is the percentage to show for that grape.
     */
    public LongSparseArray<Integer> percentages;
    public boolean showPercentages;

    public static final class GrapeViewHolder extends RecyclerView.ViewHolder {
        public final View divider;
        public final View grapesLayout;
        public final TextView nameText;
        public final TextView percentageText;
        public final View noGrapesLayout;

        public GrapeViewHolder(View view) {
            super(view);
            this.grapesLayout = view.findViewById(R.id.grapes_layout);
            this.noGrapesLayout = view.findViewById(R.id.no_grapes_layout);
            this.nameText = (TextView) view.findViewById(R.id.grapName_text);
            this.percentageText = (TextView) view.findViewById(R.id.percentage);
            this.divider = view.findViewById(R.id.divider);
        }
    }

    public GrapeListAdapter(ListBindAdapter adapter, FragmentActivity fragmentActivity) {
        super(adapter);
        this.activity = fragmentActivity;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GrapeViewHolder grapeViewHolder = (GrapeViewHolder) holder;
        // Clears any listener left from a previous binding of this recycled view, so a placeholder
        // row or a non-clickable grape never keeps an old grape's click handler.
        grapeViewHolder.itemView.setOnClickListener(null);
        if (this.grapes != null && !this.grapes.isEmpty()) {
            grapeViewHolder.noGrapesLayout.setVisibility(View.GONE);
            grapeViewHolder.grapesLayout.setVisibility(View.VISIBLE);
            // Hidden on every bind and turned on below only for a nonzero percentage, so a
            // recycled row never shows a stale value.
            grapeViewHolder.percentageText.setVisibility(View.GONE);
            Grape grape = this.grapes.get(position);
            if (grape != null) {
                grapeViewHolder.nameText.setText(grape.getName());
                // Grapes with detailed info get the smoke colour and a ClickDispatcher; all other
                // grapes get smoke_backdrop and no listener.
                if (grape.getHas_detailed_info()) {
                    grapeViewHolder.nameText.setTextColor(grapeViewHolder.itemView.getResources().getColor(R.color.smoke));
                    grapeViewHolder.itemView.setOnClickListener(new ClickDispatcher(5, grapeViewHolder, grape));
                } else {
                    grapeViewHolder.nameText.setTextColor(grapeViewHolder.itemView.getResources().getColor(R.color.smoke_backdrop));
                    grapeViewHolder.itemView.setOnClickListener(null);
                }
                if (this.showPercentages) {
                    // A percentage is shown only when showPercentages is set, the grape id has an
                    // entry, and that entry is not 0. For example, an entry of 40 is formatted
                    // through x_percent, while an entry of 0 leaves the text hidden.
                    if (this.percentages.get(grape.getId(), null) != null) {
                        if (((Integer) this.percentages.get(grape.getId().longValue(), null)).intValue() != 0) {
                            grapeViewHolder.percentageText.setVisibility(View.VISIBLE);
                            grapeViewHolder.percentageText.setText(this.activity.getString(R.string.x_percent, new Object[]{this.percentages.get(grape.getId(), null)}));
                        }
                    }
                }
            }
            // Row 0 hides the divider and every other row shows it.
            if (position == 0) {
                grapeViewHolder.divider.setVisibility(View.GONE);
                return;
            } else {
                grapeViewHolder.divider.setVisibility(View.VISIBLE);
                return;
            }
        }
        // Reached only when grapes is null or empty, which is the single row counted by
        // getItemCount.
        grapeViewHolder.grapesLayout.setVisibility(View.GONE);
        grapeViewHolder.noGrapesLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        if (this.grapes != null && !this.grapes.isEmpty()) {
            return this.grapes.size();
        }
        // A single placeholder row is shown when there are no grapes
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        // Every row inflates grapes_textview, which holds both the grapes layout and the no-grapes
        // layout that bind switches between.
        return new GrapeViewHolder(com.mixpanel.android.mpmetrics.SharedHelpers.inflate(viewGroup, R.layout.grapes_textview, viewGroup, false));
    }
}
