/*
 * Shows top lists as rows with a name and an image, with a click listener on each whole row.
 * Images are loaded with Picasso, either from a URI built by VintageUtils or from the raw image
 * location. A row whose list has no usable image is left with no picture.
 */
package app.pagedetail;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.click.ActionClickListener;

import com.soltator.databasemanager.vivinomodels.TopList;
import com.soltator.elbevik.R;

import java.util.List;

import model.VintageUtils;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public final class TopListAdapter extends RecyclerView.Adapter {
	public final Context context;
	public final List<TopList> topLists;

	public TopListAdapter(Context context, List<TopList> topLists) {
		this.topLists = topLists;
		this.context = context;
	}

	@Override
	public final int getItemCount() {
		// topLists must be non-null, since its size is read directly.
		return topLists.size();
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View itemView = inflater.inflate(R.layout.item_style_top_list, parent, false);

		TopListViewHolder holder = new TopListViewHolder(itemView);
		holder.itemView.setOnClickListener(new ActionClickListener(22, this, holder));

		return holder;
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder_, int position) {
		TopListViewHolder holder = (TopListViewHolder) holder_;
		TopList item = topLists.get(position);

		// Cancelling and clearing first stop a recycled row from showing, or later receiving, the
		// previous list's image.
		Picasso.get().cancelRequest(holder.image);
		holder.image.setImageDrawable(null);
		holder.nameView.setText(item.getName());

		if (item.getWineImage() != null) {
			Uri uri = VintageUtils.getWineImageUri(item.getWineImage());
			// TextUtils here is Android's, whose isEmpty treats null and the empty string alike.
			// For example, a null URI with a location set uses the location, and an empty URI with
			// an empty location leaves image null.
			String image = uri != null && !TextUtils.isEmpty(uri.toString()) ? uri.toString() : TextUtils.isEmpty(item.getWineImage().getLocation()) ? null : item.getWineImage().getLocation();

			// Without an image, the view stays cleared from the start of this bind.
			if (image != null) {
				RequestCreator request = Picasso.get().load(image);
				request.fit();
				request.centerCrop();
				request.into(holder.image, null);
			}
		}
	}

    public static final class TopListViewHolder extends RecyclerView.ViewHolder {
		public final TextView nameView;
		public final ImageView image;

		public TopListViewHolder(View itemView) {
			super(itemView);
			nameView = (TextView) itemView.findViewById(R.id.name);
			image = (ImageView) itemView.findViewById(R.id.image);
		}
	}
}
