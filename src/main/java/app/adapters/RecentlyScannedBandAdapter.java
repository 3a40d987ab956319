/*
 * Shows recently scanned wines as one card in a multi-view-type list, with a horizontal inner list
 * of scans. The outer binder reports a single item only while the inner adapter holds scans, and
 * each card it creates gets its styling and that one shared inner adapter. The inner adapter binds
 * each UserVintage from its items list. It watches the vintage's label query to load a picture and
 * shows either the rating chip or a rate button. Taps go to the review screen, to an
 * ActionClickListener or to a RecentScanClickListener. Item width is decided once in the
 * constructor from the screen width.
 */
package app.adapters;

import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;
import com.mixpanel.android.mpmetrics.SharedHelpers;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.views.BubblesTextureView;
import com.soltator.views.ReviewViewHelper;
import com.soltator.views.ViewUtils;

import java.io.Serializable;
import java.util.ArrayList;

import analytics.Analytics;
import app.analytics.AnalyticsTracker;
import app.campaign.CardBinder;
import app.click.ActionClickListener;
import app.livedata.DaoLiveDataSource;
import app.livedata.GreenDaoHelperBase;
import app.livedata.LabelScanRepository;
import app.ui.helpers.WineNavigator;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder;
import soltator.web.app.R;

/**
 * Adapter for recently scanned band.
 */
public final class RecentlyScannedBandAdapter extends DataBinder {

    public final FragmentActivity activity;
    public final AnalyticsTracker eventTracker;
    /**
     * One inner adapter per band, shared by every card holder this binder creates.
     */
    public final ScannedWineAdapter adapter = new ScannedWineAdapter();
    /**
     * Fixed at 55% of the screen width in pixels; used as the item width only when narrowLayout is
     * set.
     */
    public final float maxItemWidth;
    /**
     * Set only in the constructor and never cleared there, so it applies to every item holder
     * created afterwards.
     */
    public boolean narrowLayout;

    /**
     * Constructs new instance with required parameters.
     *
     * @param host         Host for this adapter.
     * @param activity     Activity hosting UI. Used for navigation and as lifecycle owner.
     * @param eventTracker Analytics event tracker.
     */
    public RecentlyScannedBandAdapter(@NonNull final DataBindAdapter host,
                                      @NonNull final FragmentActivity activity,
                                      @NonNull final AnalyticsTracker eventTracker) {
        super(host);

        this.activity = activity;

        this.eventTracker = eventTracker;

        final DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        final float itemWidth = activity.getResources().getDimension(R.dimen.perfect_bottle_item_width);
        // Example: a 1080 px wide screen gives 594 px; if the item dimension is 640 px, 594 < 640
        // and items are narrowed to 594 px.
        maxItemWidth = displayMetrics.widthPixels * 0.55f;

        if (maxItemWidth < itemWidth) {
            narrowLayout = true;
        }
    }

    /**
     * Tracks the "Rate it now" action and opens the rating screen for the scanned vintage.
     */
    public static void onRateItNowClicked(final RecentlyScannedBandAdapter bandAdapter, final UserVintage recentVintage) {
        // Event properties laid out as name, value pairs.
        final Serializable[] properties = {"Band type", "Recently scanned", "Action", "Rate it now"};
        bandAdapter.eventTracker.trackEvent(Analytics.EventName.PROFILE_BAND_ACTION, properties);

        final Review recentReview = recentVintage.getLocal_review();
        final Vintage vintageScannedOn = recentVintage.getLocal_vintage();
        // Without a local review the rating is null, so the rating screen opens with no preset
        // value.
        final Float userRating = recentReview == null ? null : recentReview.getRating();

        // The scanned vintage and the vintage from its local record are both passed on.
        WineNavigator.openDecimalReview(bandAdapter.activity, recentVintage, vintageScannedOn, userRating);
    }

    @Override
    public int getItemCount() {
        // The band is either one card or absent; an empty scan list hides it.
        return adapter.getItemCount() > 0 ? 1 : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent) {
        // Title, bubble scheme, margins and inner adapter are set here once per holder, not on
        // each bind.
        final CardBinder.CardViewHolder holder = new CardBinder.CardViewHolder(SharedHelpers.inflate(parent, R.layout.market_band_base_layout, parent, false));

        holder.title.setText(R.string.recent_scans);

        holder.bubbles.setScheme(BubblesTextureView.Scheme.BARREL);

        // 180 dp converted to pixels for the current density.
        int useBottomMarginForScheme = (int)ViewUtils.dipToPixelNew(activity, 180f);

        ViewGroup.LayoutParams bubblesLayoutParams = holder.bubbles.getLayoutParams();
        // The margin is applied only when the parent gives margin-aware params; otherwise the
        // layout is left as inflated.
        if (bubblesLayoutParams instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) bubblesLayoutParams).bottomMargin = useBottomMarginForScheme;
            holder.bubbles.setLayoutParams(bubblesLayoutParams);
        }

        ViewGroup.LayoutParams maskLayoutParams = holder.bubbleMask.getLayoutParams();
        // The mask gets the same margin as the bubbles so the two stay lined up.
        if (maskLayoutParams instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) maskLayoutParams).bottomMargin = useBottomMarginForScheme;
            holder.bubbleMask.setLayoutParams(maskLayoutParams);
        }

        holder.recyclerView.setAdapter(adapter);

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, final int position) {
        final CardBinder.CardViewHolder holder = (CardBinder.CardViewHolder) viewHolder;
    }

    public final class ScannedWineAdapter extends RecyclerView.Adapter {

        /**
         * Read by adapter position in binding and in the rating tap handler, so positions must
         * match this list's order.
         */
        public final ArrayList<UserVintage> items = new ArrayList<>(20);
        /** The band this list belongs to. */
        public final RecentlyScannedBandAdapter outer = RecentlyScannedBandAdapter.this;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
            final ScannedWineViewHolder holder = new ScannedWineViewHolder(SharedHelpers.inflate(parent, R.layout.recently_scanned_wine_item, parent, false));

            // The cast to int drops any fraction, e.g. 594.7 px becomes 594 px.
            if(narrowLayout) {
                final ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
                layoutParams.width = (int)maxItemWidth;
                holder.itemView.setLayoutParams(layoutParams);
            }

            final ActionClickListener onRateItClicked = new ActionClickListener(3, this, holder);

            holder.rateItNowButton.setOnClickListener(onRateItClicked);

            // A tap on the shown rating opens the rating screen with that rating, to change it.
            final View.OnClickListener onRatingClicked = view -> {
                final int position = holder.getBindingAdapterPosition();
                // A negative position means the holder is no longer bound to this adapter, for
                // example during removal, so the tap is ignored rather than indexing the list.
                if (position < 0) {
                    return;
                }
                final UserVintage ratedVintage = items.get(position);
                final Review review = ratedVintage.getLocal_review();
                WineNavigator.openDecimalReview(activity, ratedVintage, ratedVintage.getLocal_vintage(), review == null ? null : review.getRating());
            };
            holder.ratedClickArea.setOnClickListener(onRatingClicked);

            holder.itemView.setOnClickListener(new RecentScanClickListener(this, holder));

            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, final int position) {
            final ScannedWineViewHolder holder = (ScannedWineViewHolder) viewHolder;
            final UserVintage recentVintage = items.get(position);

            final LabelScanRepository repository = GreenDaoHelperBase.repository;
            // A recycled holder still watches its previous vintage's label; detaching first keeps
            // that older query from loading its picture into this row.
            if (holder.labelData != null) {
                holder.labelData.removeObserver(holder.labelObserver);
            }
            // A fresh query per bind, keyed by the vintage's local label id.
            final LiveData labelData = repository.new QueryLiveData(recentVintage.getLocal_label_id());

            // Observes the label data of this vintage until the holder is bound to another vintage
            final Observer labelObserver = label -> {
                // The scan's picture (else the wine's) is shown once the label has loaded.
                final android.net.Uri imageUri = app.ui2.UserVintageUtils.getImageUri(recentVintage);
                if (imageUri != null) {
                    com.squareup.picasso.Picasso.get().load(imageUri).into(holder.wineImage);
                }
            };
            // Kept on the holder so the next bind can detach exactly this pair.
            holder.labelData = labelData;
            holder.labelObserver = labelObserver;
            // With the activity as lifecycle owner, LiveData delivers only while it is started and
            // drops the observer when it is destroyed.
            labelData.observe(activity, labelObserver);

            final Review recentReview = recentVintage.getLocal_review();
            // A rating of 0 counts as unrated, so it shows the rate button instead of a chip.
            if(recentReview != null && recentReview.getRating() > 0) {
                holder.ratingGroup.setVisibility(View.VISIBLE);
                // INVISIBLE keeps the button's space in the layout, while the unrated branch hides
                // the rating group with GONE.
                holder.rateItNowButton.setVisibility(View.INVISIBLE);

                final float rating = recentReview.getRating();
                final Chip ratingChip = holder.ratingChip;
                ReviewViewHelper.setRatingTextAndIcon(ratingChip, rating);
            } else {
                holder.ratingGroup.setVisibility(View.GONE);

                // The gradient icon is fetched on every unrated bind.
                final Drawable gradientDecimalIcon = ReviewViewHelper.getGradientDecimalIcon(activity);
                holder.rateItNowButton.setIcon(gradientDecimalIcon);
                holder.rateItNowButton.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            // Reads the size while holding the adapter instance's monitor.
            synchronized (ScannedWineAdapter.this) {
                return items.size();
            }
        }

        public final class ScannedWineViewHolder extends RecyclerView.ViewHolder {

            public final ImageView wineImage;
            public final TextView wineryName;
            public final TextView wineName;
            public final MaterialButton rateItNowButton;
            public final Chip ratingChip;
            public final Group ratingGroup;
            public final View ratedClickArea;
            /**
             * Null until the first bind; afterwards holds the label query currently being
             * observed.
             */
            LiveData labelData;
            Observer labelObserver;

            public ScannedWineViewHolder(final View itemView) {
                super(itemView);
                wineImage = itemView.findViewById(R.id.wine_image);
                wineryName = itemView.findViewById(R.id.winery_name);
                wineName = itemView.findViewById(R.id.wine_name);
                rateItNowButton = itemView.findViewById(R.id.rate_it_now);
                ratingChip = itemView.findViewById(R.id.your_rating);
                ratingGroup = itemView.findViewById(R.id.your_rating_group);
                ratedClickArea = itemView.findViewById(R.id.rated_click_area);
            }
        }
    }
}
