/*
 * Supplies the featured top lists section row: a fixed header and a nested list backed by a
 * TopListAdapter over topLists. The nested adapter is created once per view with the list
 * referenced at that moment. Since onBindViewHolder sets nothing, the row shows topLists only as
 * they were when the view was created.
 */
package app.pagedetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.databasemanager.vivinomodels.TopList;
import com.soltator.elbevik.R;
import com.soltator.elbevik.activities.PageDetailBaseActivity;

import java.util.List;

public final class TopListSection extends ExpandableSectionAdapter {
	public List<TopList> topLists;
	/**
	 * context and topLists are read only in onCreateViewHolder, so they must be set before the section
	 * view is created.
	 */
	public Context context;

	public TopListSection(PageDetailBaseActivity.PageAdapter context) {
		super(context);
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View itemView = inflater.inflate(R.layout.item_styles_top_lists_detail, parent, false);

		TopListSectionHolder holder = new TopListSectionHolder(itemView);
		holder.header.setText(R.string.featured_top_list);

		// topLists must be non-null, because TopListAdapter reads its size as the row count.
		TopListAdapter adapter = new TopListAdapter(context, topLists);
		holder.recyclerView.setAdapter(adapter);

		return holder;
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder_, int position) {
		TopListSectionHolder holder = (TopListSectionHolder) holder_;
	}

	/**
	 * Holds the header text and the nested recycler found in item_styles_top_lists_detail.
	 */
	public static final class TopListSectionHolder extends RecyclerView.ViewHolder {
		public final TextView header;
		public final RecyclerView recyclerView;

		public TopListSectionHolder(View itemView) {
			super(itemView);

			header = (TextView) itemView.findViewById(R.id.header);
			recyclerView = (RecyclerView) itemView.findViewById(R.id.recycler_view);
		}
	}
}
