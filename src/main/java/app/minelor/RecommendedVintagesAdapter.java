/*
 * Shows one card holding a nested grid of highlighted vintages, built from the vintages list,
 * which must be assigned before the card is created. onCreateViewHolder picks the column count and
 * sets up the show-all button, while each outer bind only tells the nested InnerVintagesAdapter to
 * re-read the same list. The nested adapter fills one cell per highlight. With a single highlight
 * it adds a second cell that opens the comparison screen through openVintageComparison. Every
 * cell's bottle image comes from the vintage with currentVintageId, read from the database.
 */
package app.minelor;

import app.adapters.StableIdListAdapter;
import app.adapters.VintageListAdapter2;
import app.clicks.SwitchClickListener;
import app.locale.LocaleProvider;
import app.ui.ClickDispatcher;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.activities.BaseActivity;
import com.soltator.activities.VintageComparisonActivity;
import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.restmanager.jsonModels.PriceAvailabilityResponse;
import com.soltator.restmanager.vivinomodels.WineHighlightBackend;
import com.soltator.views.FancyPriceView;
import com.soltator.views.IndicatorRatingBar;
import com.soltator.views.TextUtils;

import java.util.List;

import androidx.core.content.ContextCompat;

import app.ui2.PriceAvailabilityHelper;
import app.ui2.SearchSource;
import app.ui2.VintageLauncher;
import model.VintageUtils;

import soltator.database.DatabaseHelper;
import soltator.web.app.R;

import com.squareup.picasso.Picasso;

/**
 * Shows the highlighted vintages of the current wine in a grid.
 */
public final class RecommendedVintagesAdapter extends ConditionalAdapter {

    public final BaseActivity     activity;
    /**
     * Read live by both adapters and never copied here. It must be non-null before
     * onCreateViewHolder or getItemCount runs.
     */
    public       List<WineHighlightBackend> vintages;
    /**
     * Selects the vintage whose bottle image fills every cell, and is passed to the comparison
     * screen.
     */
    public final Long             currentVintageId;

    public RecommendedVintagesAdapter(StableIdListAdapter adapter,
                        BaseActivity host,
                        Long currentVintageId) {
        super(adapter);
        this.activity         = host;
        this.currentVintageId = currentVintageId;
    }

    public static void setVisibilityIfPresent(int visibility, @Nullable View rootView) {
        if (rootView != null) {
            rootView.setVisibility(visibility);
        }
    }

    /**
     * Starts a VintageLauncher for the given vintage.
     */
    public static void loadVintageImage(
            @NonNull FragmentActivity host,
            long vintageId,
            @NonNull ImageView thumb2,
            @NonNull SearchSource screen) {
        // The vintage id, shared view and source screen are all set on the launcher before
        // openVintageDetails is called.
        VintageLauncher launcher = new VintageLauncher(host);
        launcher.setVintageId(vintageId);
        launcher.sharedView = thumb2;
        launcher.screen = screen;
        launcher.openVintageDetails();
    }

    /**
     * Only the first highlight is read for the wine id, and the click does nothing when it has no
     * metadata. It is reached from the show-all cell, which exists only when the list holds
     * exactly one highlight.
     */
    public final void openVintageComparison(View v) {
        WineHighlightBackend gridBean = vintages.get(0);


        if(gridBean.metadata != null) {
            Intent intent = new Intent(v.getContext(), VintageComparisonActivity.class);
            intent.putExtra("ARG_CURRENT_VINTAGE_ID", currentVintageId);
            intent.putExtra("ARG_WINE_ID", gridBean.metadata.wine_id);
            v.getContext().startActivity(intent);
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ContainerViewHolder _holder = (ContainerViewHolder) holder;
        // The nested adapter reads vintages directly, so a full refresh shows a replaced or
        // changed list. The column count chosen at creation is not recomputed here.
        _holder.recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        final ContainerViewHolder holder = new ContainerViewHolder(com.mixpanel.android.mpmetrics.SharedHelpers.inflate(
                parent, R.layout.recommended_vintages, parent, false));
        // The size is sampled once, so the column count and button state reflect the list as it
        // was when the card was created.
        final int numberOfVintages = vintages.size();
        holder.recyclerView.setNestedScrollingEnabled(false);

        // One or two highlights give two columns, so a single highlight plus its show-all cell
        // fill one row. Three or more give three columns; for example, five highlights form a row
        // of three and a row of two.
        if (numberOfVintages < 3) {
            holder.recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        } else {
            holder.recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
        }

        holder.recyclerView.setAdapter(new InnerVintagesAdapter());

        holder.showAllButton.setOnClickListener(new SwitchClickListener(8, this, holder));
        // Extra space is hidden by default. With a single highlight the show-all button is hidden,
        // because the inner show-all cell takes its role, and the extra space is shown in its
        // place.
        holder.extraSpace.setVisibility(View.GONE);
        if(numberOfVintages == 1) {
            holder.showAllButton.setVisibility(View.GONE);
            holder.extraSpace.setVisibility(View.VISIBLE);
        }

        return holder;
    }

    public static final class ContainerViewHolder extends RecyclerView.ViewHolder {

        public final RecyclerView recyclerView;
        public final View         showAllButton;
        public final View         extraSpace;

        public ContainerViewHolder(View view) {
            super(view);
            recyclerView = view.findViewById(R.id.recycler_view);
            showAllButton = view.findViewById(R.id.show_all_vintages);
            extraSpace = view.findViewById(R.id.extra_space);
        }
    }

    /**
     * Non-static, so every call reads the outer vintages field and activity instead of holding its
     * own copy.
     */
    public final class InnerVintagesAdapter extends RecyclerView.Adapter {
        /** The band this list belongs to. */
        public final RecommendedVintagesAdapter outer = RecommendedVintagesAdapter.this;


        @Override
        public final int getItemCount() {
            final int numberOfVintages = vintages.size();
            // One highlight yields two cells: the highlight at position 0 and the show-all cell at
            // position 1. Otherwise there is one cell per highlight, and none for an empty list.
            return numberOfVintages == 1 ? 2 : numberOfVintages;
        }

        @Override
        @NonNull
        public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // viewType is a layout resource id from getItemViewType, so it is inflated as is. The
            // show-all layout also gets a VintageItemViewHolder, whose fields its bind never
            // reads.
            return new VintageItemViewHolder(com.mixpanel.android.mpmetrics.SharedHelpers.inflate(parent, viewType, parent, false));
        }

        @Override
        public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
            final VintageItemViewHolder holder = (VintageItemViewHolder) viewHolder;

            // The show-all cell needs only its click listener, so binding returns before any item
            // view is touched.
            if (vintages.size() == 1 && position == 1) {
                holder.itemView.setOnClickListener(v -> openVintageComparison(v));
                return;
            }

            holder.progressBar.setVisibility(View.GONE);
            final WineHighlightBackend vintage = vintages.get(position);

            // Reset the view since we might be in the process of scrolling it out of view
            holder.titleText.setText(null);
            holder.titleText.setTextColor(ContextCompat.getColor(activity, R.color.smoke_light));
            holder.highlightTypeImage.setImageDrawable(null);

            // Without a highlight type, the title and icon stay cleared by the reset above, so a
            // recycled cell shows no stale highlight.
            if (vintage.highlight_type != null) {
                holder.titleText.setText(vintage.highlight_type.getText());
                holder.titleText.setTextColor(ContextCompat.getColor(activity, vintage.highlight_type.getTextColor()));

                int drawableResId = vintage.highlight_type.getDrawableId();
                holder.highlightTypeImage.setImageResource(drawableResId);
            }

            holder.yearText.setText(null);
            // Both price views start hidden and at most one is shown below. The rating views use
            // INVISIBLE instead, so they keep their space when a vintage has no ratings.
            holder.nonVcPriceText.setVisibility(View.GONE);
            holder.vcPriceView.setVisibility(View.GONE);

            holder.ratingText.setVisibility(View.INVISIBLE);
            holder.ratingBar.setVisibility(View.INVISIBLE);
            holder.reviewsText.setVisibility(View.INVISIBLE);

            if (vintage.metadata != null) {

                holder.yearText.setText(vintage.metadata.vintage_year);

                // Ratings appear only for a positive average. For example, an average of 3.8 with
                // 120 ratings shows "3.8", a bar at 3.8 and the plural text for 120; the count is
                // cast to int only to pick the plural form.
                if (vintage.metadata.ratings_average > 0) {
                    holder.ratingText.setVisibility(View.VISIBLE);
                    holder.ratingBar.setVisibility(View.VISIBLE);
                    holder.reviewsText.setVisibility(View.VISIBLE);

                    holder.ratingText.setText(Float.toString(vintage.metadata.ratings_average));
                    holder.ratingBar.setRating(vintage.metadata.ratings_average);
                    holder.reviewsText.setText(activity.getResources().getQuantityString(R.plurals.ratings_plural, (int) vintage.metadata.ratings_count, vintage.metadata.ratings_count));
                }

                // A price is shown only when it has a currency. Types in ALLOWED_PRICE_TYPES get
                // the tappable price view; any other type gets plain text formatted for the
                // current locale.
                if (vintage.metadata.price != null && vintage.metadata.price.currency != null) {

                    final PriceAvailabilityResponse.Price price = vintage.metadata.price;

                    if (PriceAvailabilityHelper.ALLOWED_PRICE_TYPES.contains(price.type)) {
                        holder.vcPriceView.setVisibility(View.VISIBLE);
                        holder.vcPriceView.setPrice(price.amount, price.currency);
                        holder.vcPriceView.setOnClickListener(new ClickDispatcher(7, this, vintage));
                    } else {
                        holder.nonVcPriceText.setVisibility(View.VISIBLE);
                        holder.nonVcPriceText.setText(TextUtils.avgPriceFormatter(price.amount, price.currency, LocaleProvider.getInstance().getLocale()));
                    }
                }
            }

            // The current vintage is loaded from the database on every bind, on the binding
            // thread, so every cell shows the same bottle. Without that row the generic
            // placeholder is used.
            Vintage vintageObject = DatabaseHelper.getVintageDao2().load(currentVintageId);
            if (vintageObject != null) {

                // type stays null when the vintage has no local wine, and that null is passed on
                // to getBottleDrawable.
                WineType type = null;

                if (vintageObject.getLocal_wine() != null) {
                    type = vintageObject.getLocal_wine().getType_id();
                }
                Uri imageUri = VintageUtils.getImageUri(vintageObject);

                final int resImage = VintageListAdapter2.getBottleDrawable(type);

                // With an image URI, Picasso fits the image inside the view and shows the type's
                // bottle drawable until the image loads.
                if (imageUri != null) {

                    final com.squareup.picasso.RequestCreator t = Picasso.get().load(imageUri);

                    t.fit();
                    t.centerInside();
                    t.placeholder(resImage);
                    t.into(holder.bottleImage, null);
                } else {
                    // Cancelling any earlier request for this recycled view stops a late load from
                    // replacing the drawable set next.
                    Picasso.get().cancelRequest(holder.bottleImage);
                    holder.bottleImage.setImageResource(resImage);
                }
            } else {
                Picasso.get().cancelRequest(holder.bottleImage);
                holder.bottleImage.setImageDrawable(VintageListAdapter2.getPlaceholderDrawable(holder.bottleImage.getContext()));
            }
            holder.itemView.setOnClickListener(new VintageClickListener(this, holder, vintage));
        }

        @Override
        public final int getItemViewType(int position) {
            // Layout ids double as view types, so onCreateViewHolder can inflate the returned
            // value directly.
            return vintages.size() == 1 && position == 1 ? R.layout.recommended_vintage_show_all :
                    R.layout.recommended_vintage_item;
        }

        /**
         * Serves both layouts. All lookups happen once in the constructor, and binding only sets
         * values.
         */
        public final class VintageItemViewHolder extends RecyclerView.ViewHolder {
            public final View            progressBar;
            public final FancyPriceView  vcPriceView;
            public final TextView        nonVcPriceText;
            public final TextView        yearText;
            public final ImageView       bottleImage;
            public final TextView        ratingText;
            public final IndicatorRatingBar ratingBar;
            public final TextView        reviewsText;
            public final TextView        titleText;
            public final ImageView       highlightTypeImage;

            public VintageItemViewHolder(View rootView) {
                super(rootView);
                this.progressBar = rootView.findViewById(R.id.progress_bar_start_vintage);
                this.titleText = rootView.findViewById(com.facebook.R.id.title);
                this.yearText = rootView.findViewById(R.id.year);
                this.ratingText = rootView.findViewById(R.id.rating);
                this.vcPriceView = rootView.findViewById(R.id.vc_price);
                this.nonVcPriceText = rootView.findViewById(R.id.non_vc_price);
                this.reviewsText = rootView.findViewById(R.id.reviews);
                this.ratingBar = rootView.findViewById(R.id.indicator_rating_bar);
                this.bottleImage = rootView.findViewById(R.id.bottle);
                this.highlightTypeImage = rootView.findViewById(R.id.highlight_type_image);
            }
        }
    }
}
