/*
 * Supplies the related-styles section row: a fixed header string and a nested list whose adapter
 * is a StyleListAdapter over styles. The nested adapter is built once per created view, so it
 * keeps whatever list styles referenced at that moment.
 */
package app.pagedetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.databasemanager.vivinomodels.WineStyleRelated;
import com.soltator.elbevik.R;
import com.soltator.elbevik.activities.PageDetailBaseActivity;

import java.util.List;

public final class RelatedStylesSectionAdapter extends ExpandableSectionAdapter {
	public List<WineStyleRelated> styles;
	/**
	 * context and styles are read only in onCreateViewHolder, so they must be set before the section
	 * view is created.
	 */
	public Context context;

	public RelatedStylesSectionAdapter(PageDetailBaseActivity.PageAdapter context) {
		super(context);
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View itemView = inflater.inflate(R.layout.item_related_styles_detail, parent, false);

		StyleSectionHolder holder = new StyleSectionHolder(itemView);
		holder.header.setText(R.string.page_detail_related_styles_header);

		// styles must not be null, because StyleListAdapter reads its size for the row count.
		StyleListAdapter adapter = new StyleListAdapter(context, styles);
		holder.recyclerView.setAdapter(adapter);

		return holder;
	}

	/**
	 * Binding only casts the holder; the header and nested list keep what onCreateViewHolder set.
	 */
	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder_, int position) {
		StyleSectionHolder holder = (StyleSectionHolder) holder_;
	}

	/**
	 * Holds the header text and the nested recycler found in item_related_styles_detail.
	 */
	public static final class StyleSectionHolder extends RecyclerView.ViewHolder {
		public final TextView header;
		public final RecyclerView recyclerView;

		public StyleSectionHolder(View itemView) {
			super(itemView);

			header = (TextView) itemView.findViewById(R.id.header);
			recyclerView = (RecyclerView) itemView.findViewById(R.id.recycler_view);
		}
	}
}
