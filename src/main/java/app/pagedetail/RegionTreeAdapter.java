/*
 * Lists a chain of regions as tappable names joined by connector lines. It highlights the row
 * whose id matches selectedRegion and opens a region page when a name is tapped. The row count
 * follows the current size of regions, while count keeps the size seen in the constructor.
 * Connector visibility is decided from both, so rows added after construction are drawn without
 * connectors.
 */
package app.pagedetail;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.databasemanager.vivinomodels.Region;
import com.soltator.elbevik.R;
import com.soltator.restmanager.vivinomodels.RegionBackend;

import java.util.List;

import androidx.core.content.ContextCompat;

public final class RegionTreeAdapter extends RecyclerView.Adapter {
	public final RegionBackend selectedRegion;
	public List<RegionBackend> regions;
	/**
	 * Size of regions at construction time; it is not updated when regions changes, so it marks
	 * where the connected path ends.
	 */
	public int count = 0;

	public RegionTreeAdapter(RegionBackend selectedRegion, List<RegionBackend> regions) {
		this.selectedRegion = selectedRegion;
		this.regions = regions;
		if (this.regions != null) {
			count = this.regions.size();
		}
	}

	@Override
	public final int getItemCount() {
		return regions != null ? regions.size() : 0;
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View itemView = inflater.inflate(R.layout.item_region_tree_page_details_item, parent, false);

		return new RegionViewHolder(itemView);
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder_, int position) {
		RegionViewHolder holder = (RegionViewHolder) holder_;
		Region region = regions.get(position);

		// Objects.equals also treats two null ids as a match. Both branches set background and
		// text colour because a recycled holder keeps the previous row's styling.
		if (java.util.Objects.equals(selectedRegion.getId(), region.getId())) {
			holder.nameView.setBackgroundResource(R.drawable.background_page_detail_item_blue);
			holder.nameView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.grapevine_bold));
		}
		else {
			holder.nameView.setBackgroundResource(R.drawable.background_page_detail_item);
			holder.nameView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.smoke));
		}

		holder.nameView.setText(region.getName());
		// A tap opens the page of that region.
		holder.nameView.setOnClickListener(v -> {
			Intent intent = new Intent();
			// The target activity is named by a string, so renaming that class is not caught at
			// compile time.
			intent.setClassName(v.getContext(), "com.soltator.elbevik.activities.RegionPageDetailActivity");
			intent.putExtra("object_id", region.getId());
			v.getContext().startActivity(intent);
		});
		View connectorTop = holder.connectorTop;
		// Both connectors are reset to visible first, since a recycled holder may carry connectors
		// hidden for another position.
		connectorTop.setVisibility(View.VISIBLE);
		View connectorBottom = holder.connectorBottom;
		connectorBottom.setVisibility(View.VISIBLE);

		// The connectors are hidden at both ends of the path and past the initial region count
		if (position == 0) {
			// INVISIBLE rather than GONE keeps the connector's space in the layout.
			connectorTop.setVisibility(View.INVISIBLE);
		}

		// With three regions and count 3, row 0 hides its top, row 2 hides its bottom and row 1
		// shows both; a single-row list hides both on row 0.
		if (position == getItemCount() - 1 || position == count - 1) {
			connectorBottom.setVisibility(View.INVISIBLE);
		}

		// If regions grows to 5 after construction with count 3, rows 3 and 4 hide both connectors
		// and row 2 still hides its bottom.
		if (position > count - 1) {
			connectorTop.setVisibility(View.INVISIBLE);
			connectorBottom.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Holds the name view and both connector views found in item_region_tree_page_details_item.
	 */
	public static final class RegionViewHolder extends RecyclerView.ViewHolder {
		public final TextView nameView;
		public final View connectorTop;
		public final View connectorBottom;

		public RegionViewHolder(View itemView) {
			super(itemView);

			this.connectorTop = itemView.findViewById(R.id.connector_top);
			this.connectorBottom = itemView.findViewById(R.id.connector_bottom);
			this.nameView = (TextView) itemView.findViewById(R.id.name);
		}
	}
}
