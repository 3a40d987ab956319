/*
 * Shows related wine styles as cards. Each row loads the full WineStyle from the database by its
 * related id, picks a background image, and shows the country flag, the name and, when one is
 * found, the rating. Rating stats are fetched once in the constructor and reused for every bind,
 * so they reflect the state when the adapter was built. Card clicks go to ActionClickListener with
 * this adapter and the holder.
 */
package app.pagedetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.campaign.GrapeStatsHelper;
import app.clubs.binders.ActionClickListener;
import app.fragments.CartModels;

import com.google.android.material.chip.Chip;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.WineStyle;
import com.soltator.databasemanager.vivinomodels.WineStyleRelated;
import com.soltator.elbevik.R;
import com.soltator.views.CustomCropImageView;
import com.soltator.views.TextUtils;
import com.soltator.views.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import soltator.database.DatabaseHelper;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.ui2.UriUtils;

public final class StyleListAdapter extends RecyclerView.Adapter {
	public final Context context;
	public final List<WineStyleRelated> styles;
	/**
	 * Raw list from GrapeStatsHelper. Every element is cast to CartModels.CartItem2 during
	 * binding, so any other element type throws ClassCastException. When it is null, every row
	 * shows as not rated.
	 */
	public final ArrayList ratings;

	public StyleListAdapter(Context context, List<WineStyleRelated> styles) {
		this.styles = styles;
		this.context = context;
		ratings = GrapeStatsHelper.getStats(CoreApplication.getInstance());
	}

	@Override
	public final int getItemCount() {
		// styles must be non-null, since its size is read directly.
		return styles.size();
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View itemView = inflater.inflate(R.layout.item_related_styles_detail_wine_style, parent, false);

		StyleViewHolder holder = new StyleViewHolder(itemView);
		holder.cardView.setOnClickListener(new ActionClickListener(1, this, holder));

		return holder;
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder_, int position) {
		StyleViewHolder holder = (StyleViewHolder) holder_;
		WineStyleRelated item = styles.get(position);
		// The loaded style must exist, because every later line uses it without a null check.
		WineStyle style = DatabaseHelper.getWineStyleDao2().load(item.getRelated_id());

		// Image choice: the style's own background location comes first, then the wine image of
		// its local region, else none. For example, a style with no background image but with a
		// region wine image uses the region image.
		String image = null;
		if (style.getBackgroundImage() != null && style.getBackgroundImage().getLocation() != null) {
			image =  style.getBackgroundImage().getLocation();
		} else if (style.getLocal_region() != null && style.getLocal_region().getWineImage() != null) {
			image = style.getLocal_region().getWineImage().getLocation();
		}

		if (image != null) {
			RequestCreator request = Picasso.get().load(UriUtils.withHttpsScheme(image));
			request.placeholder(R.drawable.placeholder);
			request.fit();
			request.centerCrop();
			request.into(holder.background, null);
		} else {
			// Cancelling stops an earlier load for a recycled holder from later replacing the
			// placeholder.
			Picasso.get().cancelRequest(holder.background);
			holder.background.setImageResource(R.drawable.placeholder);
		}

		holder.flag.setImageDrawable(ViewUtils.getCountryFlagDrawable(holder.flag.getContext(), style.getCountry()));
		holder.styleName.setText(style.getName());

		// Starts from the not-rated state, so a recycled holder drops the previous row's rating.
		holder.notRatedYet.setVisibility(View.VISIBLE);
		holder.ratingChip.setVisibility(View.GONE);
		holder.ratingsAmount.setVisibility(View.GONE);

		if (ratings != null) {
			// The linear search stops at the first entry whose wineId equals the style id. An
			// entry with zero ratings also ends the search but leaves the not-rated state.
			for (Object entry : ratings) {
				CartModels.CartItem2 rating = (CartModels.CartItem2) entry;
				if (rating.wineId == style.getId()) {
					if (rating.ratingsCount > 0) {
						// INVISIBLE keeps the not-rated label's space in the layout while the chip
						// shows.
						holder.notRatedYet.setVisibility(View.INVISIBLE);
						holder.ratingChip.setVisibility(View.VISIBLE);
						holder.ratingsAmount.setVisibility(View.VISIBLE);

						holder.ratingChip.setText(TextUtils.getRatingString(rating.rating));
						// For example, a count of 12 selects the plural form for 12 and inserts
						// 12.
						holder.ratingsAmount.setText(holder.itemView.getContext().getResources().getQuantityString(R.plurals.ratings_plural, rating.ratingsCount, rating.ratingsCount));
					}

					break;
				}
			}
		}
	}

	public static final class StyleViewHolder extends RecyclerView.ViewHolder {
		public final CustomCropImageView background;
		public final ImageView flag;
		public final TextView styleName;
		public final TextView notRatedYet;
		public final Chip ratingChip;
		public final TextView ratingsAmount;
		public final CardView cardView;

		public StyleViewHolder(View itemView) {
			super(itemView);

			background = (CustomCropImageView) itemView.findViewById(R.id.background);
			flag = (ImageView) itemView.findViewById(R.id.flag);
			styleName = (TextView) itemView.findViewById(R.id.style_name);
			notRatedYet = (TextView) itemView.findViewById(R.id.not_rated_yet);
			ratingChip = (Chip) itemView.findViewById(R.id.rating);
			ratingsAmount = (TextView) itemView.findViewById(R.id.ratings_amount);
			cardView = (CardView) itemView.findViewById(R.id.card_view);
		}
	}
}
