/*
 * Supplies a section row that shows a header from a string resource and the name of one wine
 * style, with a click listener on the name. Everything is set while the view is created and
 * onBindViewHolder changes nothing. New values in style or headerRes therefore show only on a
 * freshly created view.
 */
package app.pagedetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yqritc.recyclerviewmultipleviewtypesadapter.ListBindAdapter;
import app.ui.listeners.ActionClickListener;

import com.soltator.databasemanager.vivinomodels.WineStyle;
import com.soltator.elbevik.R;

public final class StyleBinderSection extends ExpandableSectionAdapter {
	public WineStyle style;
	public Context context;
	/**
	 * Must be a string resource id. style and headerRes are read only in onCreateViewHolder, so they
	 * must be set before the section view is created.
	 */
	public int headerRes;

	public StyleBinderSection(ListBindAdapter adapter) {
		super(adapter);
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View view = inflater.inflate(R.layout.style_binder, parent, false);

		StyleBinderHolder holder = new StyleBinderHolder(view);
		holder.header.setText(headerRes);

		// style must be non-null here, since its name is read without a check.
		holder.nameView.setText(style.getName());
		holder.nameView.setOnClickListener(new ActionClickListener(this, 26));

		return holder;
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder_, int position) {
		StyleBinderHolder holder = (StyleBinderHolder) holder_;
	}

	/**
	 * Holds the header and name text views found in the style_binder layout.
	 */
	public static final class StyleBinderHolder extends RecyclerView.ViewHolder {
		public final TextView nameView;
		public final TextView header;

		public StyleBinderHolder(View itemView) {
			super(itemView);

			header = (TextView) itemView.findViewById(R.id.header);
			nameView = (TextView) itemView.findViewById(R.id.name);
		}
	}


}
