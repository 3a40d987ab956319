/*
 * Holds the views of one rated wine row, all looked up once in the constructor: the bottle image,
 * the vintage rating, the star bar, the rating count, the wine and winery names and the perfect
 * bottle container.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.soltator.views.R;

public final class RatingItemViewHolder extends WineListItemViewHolder {
   public final ImageView bottleImage;
   public final TextView vintageRating;
   public final RatingBar starRating;
   public final TextView ratingCount;
   public final TextView wineName;
   public final TextView wineryName;
   public final View perfectBottleContainer;

   /**
    * The ids come from com.soltator.views.R. A layout lacking one of them leaves that field null.
    */
   public RatingItemViewHolder(View view) {
      super(view);
      this.bottleImage = (ImageView)view.findViewById(R.id.bottle);
      this.vintageRating = (TextView)view.findViewById(R.id.vintage_rating);
      this.starRating = (RatingBar)view.findViewById(R.id.star_rating);
      this.ratingCount = (TextView)view.findViewById(R.id.rating_count);
      this.wineName = (TextView)view.findViewById(R.id.wine_name);
      this.wineryName = (TextView)view.findViewById(R.id.winery_name);
      this.perfectBottleContainer = view.findViewById(R.id.perfect_bottle_shot_container);
      // Every row built through this holder has a long-clickable item view.
      view.setLongClickable(true);
   }
}
