/*
 * Caches the views of a search result row once per inflated view, so binders reach them through
 * fields instead of repeated lookups. The same holder serves the basic, collapsed and full search
 * layouts.
 */
package app.learn;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.views.FancyPriceView;
import com.soltator.views.SpannableTextView;

import soltator.web.app.R;

public final class WineViewHolder extends RecyclerView.ViewHolder {
    public final SpannableTextView wineName, wineryName;
    public final TextView          typeText;
    public final TextView locationText, avgRatingText, totalRatingText,  priceText, symbolLeft, symbolRight;
    public final ImageView    wineImage;
    public final RatingBar    ratingBar;
    public final FancyPriceView buyButton;
    public final View           priceContainer;
    public WineViewHolder(View itemView) {
        super(itemView);
        // findViewById returns null for an id the inflated layout lacks, so some fields may be
        // null depending on the layout, and binders must check, as BasicSearchAdapter does for
        // typeText. Each cast throws ClassCastException if a layout uses a different view class
        // for that id.
        wineName = (SpannableTextView) itemView.findViewById(R.id.winename_textView);
        wineryName = (SpannableTextView) itemView.findViewById(R.id.wineryname_textView);
        wineImage = (ImageView) itemView.findViewById(R.id.wineimage);
        typeText = (TextView) itemView.findViewById(R.id.txt_red);
        locationText = (TextView) itemView.findViewById(R.id.winelocation_textView);
        avgRatingText = (TextView) itemView.findViewById(R.id.search_AvgRatings_txt);
        totalRatingText = (TextView) itemView.findViewById(R.id.total_ratingText);
        ratingBar = (RatingBar) itemView.findViewById(R.id.avg_rating_bar);
        buyButton = (FancyPriceView) itemView.findViewById(R.id.vc_buy_button);
        priceContainer = itemView.findViewById(R.id.average_price_container);
        symbolLeft = (TextView) itemView.findViewById(R.id.symbol_left);
        symbolRight= (TextView) itemView.findViewById(R.id.symbol_right);
        priceText = (TextView) itemView.findViewById(R.id.price);
    }
}
