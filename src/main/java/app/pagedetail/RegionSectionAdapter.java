/*
 * Builds the single row of an expandable region section: a nested list of the region's parents in
 * reverse stored order followed by the region itself, plus a button labelled with the number of
 * subregions. The caller must set region before the section is counted or its view is created,
 * because sectionItemCount and onCreateViewHolder both read it without a null check. The nested
 * list, the label and the click listener are all set once when the view is created.
 */
package app.pagedetail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ClickHandler;

import com.soltator.elbevik.R;
import com.soltator.elbevik.activities.PageDetailBaseActivity;
import com.soltator.restmanager.vivinomodels.RegionBackend;

import java.util.ArrayList;
import java.util.Collections;

public final class RegionSectionAdapter extends ExpandableSectionAdapter {
	public RegionBackend region;

	public RegionSectionAdapter(PageDetailBaseActivity.PageAdapter context) {
		super(context);
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View view = inflater.inflate(R.layout.item_regon_tree_page_detail, parent, false);

		RegionSectionHolder holder = new RegionSectionHolder(view);

		// The parent regions are reversed into top-down order and closed by the region itself
		if (region.parentRegions == null) {
			// Writes an empty list back into the region, so any later code reading
			// region.parentRegions sees an empty list instead of null.
			region.parentRegions = new ArrayList<>();
		}
		// Copying first keeps Collections.reverse from reordering region.parentRegions itself.
		ArrayList<RegionBackend> path = new ArrayList<>(region.parentRegions);
		Collections.reverse(path);
		path.add(region);
		// The adapter gets this path list, so its fixed row count includes the appended
		// region.
		RegionTreeAdapter adapter = new RegionTreeAdapter(region, path);
		holder.regionList.setAdapter(adapter);

		int size = 0;
		// A null subRegions list counts as zero, which hides the button below.
		if (region.subRegions != null) size = region.subRegions.size();

		// The count both picks the plural form and fills the format argument; for example, 3
		// subregions selects the form for 3 and inserts 3.
		final String subRegions = parent.getContext().getResources().getQuantityString(R.plurals.show_x_subregions, size, size);
		TextView showAllButton = holder.showAllButton;
		showAllButton.setText(subRegions);
		showAllButton.setVisibility(size > 0 ? View.VISIBLE : View.GONE);
		// Clicks are handed to ClickHandler together with this section, the holder and the tree
		// adapter.
		showAllButton.setOnClickListener(new ClickHandler(5, this, holder, adapter));

		return holder;
	}

	/**
	 * Nothing is rebound here, so changes to region after the view is created appear only on a
	 * newly created view.
	 */
	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder_, int position) {
		RegionSectionHolder holder = (RegionSectionHolder) holder_;
	}

	@Override
	public final int sectionItemCount() {
		// Gives 1 only when expanded and at least one of parentRegions or subRegions is non-empty,
		// otherwise 0; for example, expanded with no parents and 2 subregions gives 1, and
		// collapsed always gives 0.
		int items = 0;
		if (expanded) {
			if (region.parentRegions != null && !region.parentRegions.isEmpty() ||
				region.subRegions != null && !region.subRegions.isEmpty()) {
				items = 1;
			}
		}
		return items;
	}

	/**
	 * Holds the nested region list and the show-all button found in item_regon_tree_page_detail.
	 */
	public static final class RegionSectionHolder extends RecyclerView.ViewHolder {
		public final RecyclerView regionList;
		public final TextView showAllButton;

		public RegionSectionHolder(View itemView) {
			super(itemView);

			regionList = (RecyclerView) itemView.findViewById(R.id.recycler_view);
			showAllButton = (TextView) itemView.findViewById(R.id.show_all);
		}
	}


}
