/*
 * Holds the views of one related wine style row and fills in its level description from the
 * style's level id; the name, rating, star and progress views are only looked up and are not set
 * by this class.
 */
package app.tallelia.holders;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.databasemanager.vivinomodels.UserWineStyle;
import com.soltator.views.ExplorerProgress;

import soltator.web.app.R;

public final class WineStyleViewHolder extends RecyclerView.ViewHolder
{
	public final TextView level;
	public final TextView name;
	public final View star;
	public final TextView rating;
	public final TextView yourRating;
	public final ExplorerProgress progress;

	public WineStyleViewHolder(View itemView)
	{
		super(itemView);
		LinearLayout root = (LinearLayout) itemView.findViewById(R.id.llForRelatedStyle);
		level = (TextView) itemView.findViewById(R.id.level);
		name = (TextView) itemView.findViewById(R.id.name);
		star = itemView.findViewById(R.id.average_rating_star);
		rating = (TextView) itemView.findViewById(R.id.average_rating);
		yourRating = (TextView) itemView.findViewById(R.id.txtYourAverageRatingForRelatedStyle);
		progress = (ExplorerProgress) itemView.findViewById(R.id.progressIndicatorForRelatedStyle);
	}

	/**
	 * The style must not be null. The level view is hidden and cleared first, then ids 1 to 4 pick
	 * the explorer, enthusiast, expert or ambassador description. Any other id, or a null id,
	 * leaves the text empty so the view stays GONE; e.g. 3 shows the expert text and 7 shows
	 * nothing.
	 */
	public final void bindLevel(UserWineStyle style)
	{
		this.level.setVisibility(View.GONE);
		this.level.setText("");
		if (style.getLevel_id() != null) {
			if (style.getLevel_id().longValue() == 1) {
				this.level.setText(R.string.wine_style_level_explorer_description);
			} else if (style.getLevel_id().longValue() == 2) {
				this.level.setText(R.string.wine_style_level_enthusiast_description);
			} else if (style.getLevel_id().longValue() == 3) {
				this.level.setText(R.string.wine_style_level_expert_description);
			} else if (style.getLevel_id().longValue() == 4) {
				this.level.setText(R.string.wine_style_level_ambassador_description);
			}
		}
		// Visibility follows the text, so each level id that maps to a description shows the view
		// and every other id keeps it hidden.
		if (!TextUtils.isEmpty(this.level.getText())) {
			this.level.setVisibility(View.VISIBLE);
		}
	}
}
