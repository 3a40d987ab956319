/*
 * Caches every view of a detailed wine card from a view the caller has already inflated. This
 * covers the image, winery and wine names, average price, and the rating text, bar and count. It
 * also covers region and country, a food section with title, divider and item container, a wish
 * list marker and the overflow icon.
 */
package app.tallelia.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import soltator.web.app.R;

public final class WineDetailViewHolder extends RecyclerView.ViewHolder {
    public final CardView card;
    public final ImageView wineImage;
    public final TextView wineryName;
    public final TextView wineName;
    public final TextView avgPrice;
    public final TextView rateText;
    public final RatingBar ratingBar;
    public final TextView regionCountry;
    public final TextView ratingCount;
    public final View foodDivider;
    public final LinearLayout foodItems;
    public final TextView foodTitle;
    public final ImageView wishListedImage;
    public final ImageView overflow;

    public WineDetailViewHolder(View view) {
        // super stores view as itemView, and each lookup below searches inside it. An id missing
        // from the caller's layout leaves that field null.
        super(view);
        this.card          = (CardView)    view.findViewById(R.id.card);
        this.wineImage     = (ImageView)   view.findViewById(R.id.wine_imageview);
        this.wineryName    = (TextView)    view.findViewById(R.id.winery_name_textView);
        this.wineName      = (TextView)    view.findViewById(R.id.wine_name_textView);
        this.avgPrice      = (TextView)    view.findViewById(R.id.avgprice_textView);
        this.rateText      = (TextView)    view.findViewById(R.id.rate_text_textView);
        this.ratingBar     = (RatingBar)   view.findViewById(R.id.rating_bar);
        this.regionCountry = (TextView)    view.findViewById(R.id.region_country_textView);
        this.ratingCount   = (TextView)    view.findViewById(R.id.rating_count);
        this.foodDivider   = view.findViewById(R.id.food_divider);
        // food_items is kept as a LinearLayout rather than a plain View, so callers can use it as
        // a container.
        this.foodItems     = (LinearLayout) view.findViewById(R.id.food_items);
        this.foodTitle     = (TextView)    view.findViewById(R.id.food_title);
        this.wishListedImage = (ImageView) view.findViewById(R.id.wish_listed_imageview);
        this.overflow      = (ImageView)   view.findViewById(R.id.overflow);
    }

}
