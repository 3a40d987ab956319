/*
 * Binder for the similar-wines section: one row whose nested two-column grid shows up to two
 * vintages from a SearchFilter, fromVintage labelled cheaper with the same rating and toVintage
 * labelled highly rated in the same price range. When only toVintage exists, the grid adds a
 * show-all tile beside it. The tile and the more button both call showAll, which opens explore
 * results filtered by the same SearchFilter fields. A null filter disables the binder, so it
 * reports no rows.
 */
package app.minelor;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.StableIdListAdapter;
import app.adapters.VintageListAdapter2;
import analytics.Analytics;
import app.holders.SearchFilter;
import tracking.AnalyticsSession;

import com.soltator.activities.BaseActivity;
import com.soltator.activities.ExploreResultsActivity;
import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.databasemanager.vivinomodels.MarketPrice;
import com.soltator.databasemanager.vivinomodels.PriceAvailability;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.views.FancyPriceView;

import java.io.Serializable;
import java.util.ArrayList;

import app.ui2.PriceAvailabilityHelper;
import model.VintageUtils;

import soltator.web.app.R;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public final class SimilarWinesAdapter extends ConditionalAdapter {
    public final BaseActivity activity;
    /**
     * Read by every bind and click, so it must be non-null whenever the row is shown; the
     * constructor sets enabled false when it is null.
     */
    public SearchFilter similarWines;

    public static final class SimilarWinesHolder extends RecyclerView.ViewHolder {
        public final View extraSpace;
        public final View moreButton;
        public final RecyclerView recyclerView;

        public SimilarWinesHolder(View itemView) {
            super(itemView);
            this.recyclerView = (RecyclerView) itemView.findViewById(R.id.recycler_view);
            this.moreButton = itemView.findViewById(R.id.more_similar_wines);
            this.extraSpace = itemView.findViewById(R.id.extra_space);
        }
    }

    public final class VintageItemsAdapter extends RecyclerView.Adapter {
        public final ArrayList vintages;

        public VintageItemsAdapter() {
            // Dereferences similarWines, so it can be built only while the filter is non-null;
            // keeps fromVintage before toVintage and skips nulls, giving zero, one or two entries.
            ArrayList vintages = new ArrayList(2);
            this.vintages = vintages;
            Vintage fromVintage = similarWines.fromVintage;

            if (fromVintage != null) {
                vintages.add(fromVintage);
            }

            Vintage toVintage = similarWines.toVintage;

            if (toVintage != null) {
                vintages.add(toVintage);
            }
        }

        // Gives click listeners access to the enclosing adapter.
        public final SimilarWinesAdapter owner() {
            return SimilarWinesAdapter.this;
        }

        @Override
        public final int getItemCount() {
            int size = this.vintages.size();
            // A single entry gets a second, show-all slot only when that entry is toVintage: from
            // null and to set gives list [to] and count 2, while only from set gives count 1.
            return size == 1 && similarWines.toVintage != null ? 2 : size;
        }

        @Override
        public final int getItemViewType(int position) {
            // The layout resource doubles as the view type, so onCreateViewHolder inflates it
            // directly; the test mirrors the count rule in getItemCount.
            return this.vintages.size() == 1 && position == 1 && similarWines.toVintage != null ? R.layout.buy_similar_wines_show_all : R.layout.buy_similar_wine_item;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
            Uri imageUri;
            String label;
            VintageItemHolder holder = (VintageItemHolder) vh;
            ArrayList vintages = this.vintages;

            // The show-all tile gets only a click listener, with no title, price or image.
            if (vintages.size() == 1 && position == 1 && similarWines.toVintage != null) {
                holder.itemView.setOnClickListener(v -> showAll());
            } else {
                Vintage vintage = (Vintage) vintages.get(position);

                // Any vintage other than fromVintage is treated as toVintage; the label set here
                // goes into the click listeners' analytics.
                if (vintage.equals(similarWines.fromVintage)) {
                    holder.title.setText(R.string.cheaper_with_the_same_rating);
                    label = "Cheaper";
                } else {
                    holder.title.setText(R.string.highly_rated_in_the_same_price_range);
                    label = "Highly rated";
                }

                // Hidden first because holders are recycled, so a vintage without an allowed
                // market price never shows another vintage's price.
                holder.price.setVisibility(View.GONE);
                PriceAvailability priceAvailability = vintage.getPriceAvailability();
                // Shown only with a currency, a market price, and a price type listed in
                // PriceAvailabilityHelper.ALLOWED_PRICE_TYPES.
                if (priceAvailability != null && priceAvailability.getCurrency() != null) {
                    MarketPrice marketPrice = priceAvailability.getMarketPrice();
                    if (marketPrice != null && PriceAvailabilityHelper.ALLOWED_PRICE_TYPES.contains(marketPrice.getType())) {
                        FancyPriceView price = holder.price;
                        price.setVisibility(View.VISIBLE);
                        price.setPrice(marketPrice.getAmount(), priceAvailability.getCurrency());
                        // A tap on the price opens the vintage like a tap on the card.
                        price.setOnClickListener(new SimilarWineClickListener(this, label, vintage, holder));
                    }
                }

                imageUri = VintageUtils.getImageUri(vintage);
                // A vintage without a local wine passes null for the type id.
                int bottleDrawable = VintageListAdapter2.getBottleDrawable(vintage.getLocal_wine() != null ? vintage.getLocal_wine().getType_id() : null);

                ImageView bottleImage = holder.bottleImage;
                // Picasso fits and centers the image in the view, showing the type's bottle
                // drawable until it loads; with no URI that drawable is the final image.
                if (imageUri != null) {
                    RequestCreator req = Picasso.get().load(imageUri);
                    req.fit();
                    req.centerInside();
                    req.placeholder(bottleDrawable);
                    req.into(bottleImage, null);
                } else {
                    bottleImage.setImageResource(bottleDrawable);
                }

                holder.itemView.setOnClickListener(new SimilarWineClickListener(this, label, vintage, holder));
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // viewType is a layout resource, either the vintage item or the show-all tile.
            return new VintageItemHolder(com.mixpanel.android.mpmetrics.SharedHelpers.inflate(parent, viewType, parent, false));
        }

        public final class VintageItemHolder extends RecyclerView.ViewHolder {
            public final ImageView bottleImage;
            public final FancyPriceView price;
            public final TextView title;

            public VintageItemHolder(View itemView) {
                super(itemView);
                this.title = (TextView) itemView.findViewById(com.facebook.R.id.title);
                this.price = (FancyPriceView) itemView.findViewById(R.id.vc_price);
                this.bottleImage = (ImageView) itemView.findViewById(R.id.bottle);
            }
        }
    }

    public SimilarWinesAdapter(StableIdListAdapter adapter, BaseActivity baseActivity, SearchFilter similarWines) {
        super(adapter);
        this.activity = baseActivity;
        this.similarWines = similarWines;

        // Disabling the binder makes the inherited getItemCount report 0.
        if (similarWines == null) {
            this.enabled = false;
        }
    }

    /**
     * Logs the show-all event, then opens explore results with the filter's non-empty lists, any
     * set prices and vc_only=true; null or empty lists are left out rather than sent empty. A
     * filter with grape ids [3] and only maxPrice 20 sends grapes, price_max and vc_only.
     */
    public final void showAll() {
        Serializable[] args = {"Type", "New similar wines"};
        AnalyticsSession.getAnalytics().track(Analytics.Event.WINE_SIMILAR_WINES_SHOW_ALL, args);

        Intent intent = new Intent(this.activity, ExploreResultsActivity.class);

        ArrayList<Long> styles2 = this.similarWines.wineStyleIds;
        if (styles2 != null && !styles2.isEmpty()) {
            // The list and Float values go in as Serializable extras.
            intent.putExtra("styles", this.similarWines.wineStyleIds);
        }

        ArrayList<WineType> types2 = this.similarWines.wineTypes;
        if (types2 != null && !types2.isEmpty()) {
            intent.putExtra("types", this.similarWines.wineTypes);
        }

        ArrayList<Long> grapes = this.similarWines.grapeIds;
        if (grapes != null && !grapes.isEmpty()) {
            intent.putExtra("grapes", this.similarWines.grapeIds);
        }

        Float minPrice = this.similarWines.minPrice;
        if (minPrice != null) {
            intent.putExtra("price_min", minPrice);
        }

        Float maxPrice = this.similarWines.maxPrice;
        if (maxPrice != null) {
            intent.putExtra("price_max", maxPrice);
        }

        Float maxPrice2 = this.similarWines.maxPrice;
        if (maxPrice2 != null) {
            intent.putExtra("price_max", maxPrice2);
        }

        intent.putExtra("vc_only", true);

        activity.startActivity(intent);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SimilarWinesHolder similarWinesHolder = (SimilarWinesHolder) holder;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        SimilarWinesHolder vh = new SimilarWinesHolder(com.mixpanel.android.mpmetrics.SharedHelpers.inflate(parent, R.layout.buy_similar_wines, parent, false));
        // Nested scrolling off lets the outer list scroll past the grid; two spans place the two
        // cards, or a card and the show-all tile, side by side.
        RecyclerView rv = vh.recyclerView;
        rv.setNestedScrollingEnabled(false);

        rv.setLayoutManager(new GridLayoutManager(this.activity, 2));
        // The grid's vintage list is fixed when this adapter is built, here at holder creation.
        rv.setAdapter(new VintageItemsAdapter());

        vh.moreButton.setOnClickListener(v -> showAll());
        vh.extraSpace.setVisibility(View.GONE);

        int moreCount;
        // With both vintages the grid shows two cards and the more button stays; with one, the
        // button is hidden, the spare space is shown instead, and the event reports 1.
        if (this.similarWines.fromVintage != null && this.similarWines.toVintage != null) {
            moreCount = 2;
        } else {
            vh.moreButton.setVisibility(View.GONE);
            vh.extraSpace.setVisibility(View.VISIBLE);
            moreCount = 1;
        }

        Serializable[] moreCountDesc = {"Type", "New similar wines", "Number of wines", moreCount};
        Analytics.getInstance().track(Analytics.Event.WINE_SIMILAR_WINES_SHOW, moreCountDesc);

        return vh;
    }
}
