/*
 * Binds vintage cards for a RecyclerView. Each card gets a bottle image, the wine and winery
 * names, and either a community rating or a not-yet-rated state. It also gets a price, with an
 * optional struck-through earlier price and discount badge, and a review area holding either a
 * deal note from the country's user or a well-rated review. Which branches run depends on state
 * held by the VintageAdapter base, such as priceRange, reviews, countryManager, averagePrices,
 * vintageYears and the loading and loaded flags. onCreateViewHolder sizes and wires each holder
 * once, and onBindViewHolder resets the price, availability, review and user-rating views before
 * filling them, so a recycled holder does not keep a previous card's content. MenuActionListener
 * acts on a card's context menu, toggling the vintage in the user's wines or opening the rating
 * screen.
 */
package app.adapters;

import static android.view.View.GONE;
import static android.view.View.INVISIBLE;
import static android.view.View.VISIBLE;

import app.ui.ClickDispatcher;
import app.ui.MultiActionClickListener2;
import app.ui.RatingItemViewHolder;
import app.ui.VintageAdapter;

import analytics.Analytics;
import analytics.Analytics.AnalyticsEvent;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;
import com.soltator.activities.BaseActivity;
import com.soltator.databasemanager.othermodels.Statistics;
import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.databasemanager.vivinomodels.PriceAvailability;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.StatisticsStatus;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.Wine;
import com.soltator.databasemanager.vivinomodels.Winery;
import com.soltator.jsonModels.CountryManager;
import com.soltator.jsonModels.DealResponse;
import com.soltator.restmanager.jsonModels.PriceAvailabilityResponse;
import com.soltator.restmanager.vivinomodels.ReviewBackend;
import com.soltator.restmanager.vivinomodels.VintageBackend;
import com.soltator.views.FancyPriceView;
import com.soltator.views.PicassoHelper;
import com.soltator.views.R;
import com.soltator.views.ReviewViewHelper;
import com.soltator.views.ViewUtils;
import com.soltator.workers.AddWineWorker;
import com.soltator.workers.DeleteWineWorker;

import java.io.Serializable;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.ui2.PriceAvailabilityHelper;
import app.ui2.PriceBadgeHelper;
import app.ui2.MentionTextHelper;
import model.RateIntentBuilder;
import soltator.database.DatabaseHelper;
import app.ui2.SearchSource;
import app.ui2.UserVintageUtils;
import model.VintageUtils;

import app.locale.LocaleProvider;
import app.market.api.AppComponent;
import app.ui2.ExperimentSettings;
import on.BandType;
import dagger.hilt.android.EntryPointAccessors;
import user.util.ReviewHelper;

/**
 * Adapter for vintage cards with rating, price and review
 */
public class VintageListAdapter2 extends VintageAdapter<RecyclerView.ViewHolder> {

    public static final int DEFAULT_MODE = 0;
    /**
     * When true, every holder shows its ranking ribbon, and the bind numbers it from 1 by adapter
     * position.
     */
    public final boolean showPosition;
    /**
     * Taken from the constructor argument, or from the title SearchSource derives from sourceInfo
     * when that argument is null.
     */
    public final String listTitle;
    public final AnalyticsEvent bandType;
    public final SearchSource sourceInfo;
    /**
     * Formats the community average for the rating text, using the locale that LocaleProvider
     * supplies.
     */
    public final NumberFormat ratingFormat;
    public final Serializable[] extras;
    /**
     * Equals 55% of the screen width in pixels; it becomes the card width only when fixedWidth is
     * set.
     */
    public final float itemWidth;
    /**
     * Set by the constructor when 55% of the screen is narrower than the configured item width, so
     * onCreateViewHolder narrows each new card to itemWidth.
     */
    public boolean fixedWidth;
    public final FragmentManager fragmentManager;
    public int selectedPosition = -1;
    /**
     * Read at the end of each bind, after the name and winery texts are set, to hide the wine name
     * view; hideWinery does the same for the winery view.
     */
    public boolean hideTitle;
    public boolean hideWinery;
    /**
     * Keeps the availability view hidden in the case where no public price is shown and it would
     * otherwise appear.
     */
    public boolean hideBuyButton;
    /**
     * When set, each bind ends by calling bindExtras with the holder and its vintage.
     */
    public boolean bindExtras;
    public final BandType callback;
    public final DatabaseHelper repository;
    public final ExperimentSettings settings;
    /** The merchant a tapped wine opens for; null opens it without one. */
    public Long merchantId;
    /** The discount badge's left margin as inflated, before any user-rating shift. */
    private int defaultBadgeMargin;

    /**
     * Maps a wine type to its generic bottle image. For example, RED gives bottle_generic_1, while
     * null or any type not listed in the switch gives bottle_placeholder.
     */
    public static int getBottleDrawable(WineType type) {
        if (type != null) {
            switch (type) {
                case RED:
                    return R.drawable.bottle_generic_1;
                case WHITE:
                    return R.drawable.bottle_generic_2;
                case SPARKLING:
                    return R.drawable.bottle_generic_3;
                case ROSE:
                    return R.drawable.bottle_generic_4;
                case FORTIFIED:
                    return R.drawable.bottle_generic_24;
                case DESSERT:
                    return R.drawable.bottle_generic_7;
            }
        }

        // Default case
        return R.drawable.bottle_placeholder;
    }

    /**
     * Constructor with search source
     */
    public VintageListAdapter2(FragmentActivity activity, @NonNull SearchSource sourceInfo, boolean showPosition, BandType callback) {
        // Delegates with MARKET_ACTION_BAND as the band event and no fragment manager, extras or
        // title, so listTitle comes from sourceInfo.
        this(activity, AnalyticsEvent.MARKET_ACTION_BAND, sourceInfo, showPosition, null, null, null, callback);
    }

    /**
     * Constructor with band type and fragment manager
     */
    public VintageListAdapter2(FragmentActivity activity, AnalyticsEvent searchQuery, SearchSource sourceInfo, FragmentManager fm, BandType callback) {
        // This variant never shows the ranking ribbon and passes no extras or title.
        this(activity, searchQuery, sourceInfo, false, fm, null, null, callback);
    }

    /**
     * Constructor with title.
     */
    public VintageListAdapter2(FragmentActivity activity, AnalyticsEvent bandType, @NonNull SearchSource sourceInfo, boolean showPosition, FragmentManager fm, Serializable[] extras, String listTitle, BandType callback) {
        // Starts from a new empty list and passes autoload as true to the base adapter.
        this(activity, bandType, sourceInfo, showPosition, fm, extras, listTitle, new ArrayList<Vintage>(), true, callback);
    }

    /**
     * Full constructor for VintageListAdapter2
     */
    public VintageListAdapter2(FragmentActivity activity, AnalyticsEvent bandType, @NonNull SearchSource sourceInfo, boolean showPosition,
                               FragmentManager fm, Serializable[] extras, String listTitle, List<Vintage> vintages, boolean autoload, BandType callback) {
        super(activity, vintages, autoload);

        this.fragmentManager = fm;
        this.extras = extras;
        this.dirty = true;
        this.bandType = bandType;
        this.sourceInfo = sourceInfo;
        this.showPosition = showPosition;
        this.ratingFormat = NumberFormat.getInstance(LocaleProvider.getInstance().getLocale());
        // HALF_DOWN with exactly one fraction digit turns 4.25 into 4.2 and 4.26 into 4.3. The
        // minimum of one digit turns 4 into 4.0.
        this.ratingFormat.setRoundingMode(RoundingMode.HALF_DOWN);
        this.ratingFormat.setMinimumFractionDigits(1);
        this.ratingFormat.setMaximumFractionDigits(1);
        this.listTitle = listTitle != null ? listTitle : SearchSource.getTitle(sourceInfo);

        final DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        final Resources resources = activity.getResources();
        final float itemWidthFromConfig = resources.getDimension(R.dimen.perfect_bottle_item_width);
        // For example, a screen 1080 px wide gives 594 px. If the configured dimension is larger
        // than that, fixedWidth is set and every card becomes 594 px wide; otherwise the layout's
        // own width is kept.
        this.itemWidth = metrics.widthPixels * 0.55f;
        if (itemWidth < itemWidthFromConfig) {
            fixedWidth = true;
        }


        this.callback = callback;

        // Both dependencies come from the application's Hilt entry point, which is looked up once
        // for each field.
        repository = ((AppComponent) EntryPointAccessors.fromApplication(activity, AppComponent.class)).getRepository();
        settings = ((AppComponent) EntryPointAccessors.fromApplication(activity, AppComponent.class)).getSettings();
    }

    /**
     * Blank constructor
     */
    public VintageListAdapter2() {
        super(null, null, false);
        throw null;
    }

    /**
     * Builds a new vector drawable on each call; the bind uses it as Picasso's placeholder while a
     * bottle image loads.
     */
    public static VectorDrawableCompat getPlaceholderDrawable(Context context) {
        return VectorDrawableCompat.create(context.getResources(), R.drawable.bottle_placeholder, null);
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        final LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        final RatingItemViewHolder viewHolder = new RatingItemViewHolder(layoutInflater.inflate(R.layout.item_perfect_bottle_with_review, parent, false));
        // The width is applied only when the holder is created, and recycled holders keep it.
        if (fixedWidth) {
            final View perfectBottleContainer = viewHolder.perfectBottleContainer;
            final ViewGroup.LayoutParams layoutParams = perfectBottleContainer.getLayoutParams();
            layoutParams.width = (int) itemWidth;
            perfectBottleContainer.setLayoutParams(layoutParams);
        }

        // Ribbon visibility is fixed per holder here, while its number is set on every bind.
        viewHolder.rankingRibbon.setVisibility(this.showPosition ? VISIBLE : GONE);
        // Records the badge's inflated left margin so the bind can restore it after shifting the
        // badge for a user rating. Every holder inflates the same layout, so each overwrite stores
        // the same value.
        final ViewGroup.LayoutParams badgeParams = viewHolder.discountBadgeContainer.getLayoutParams();
        if (badgeParams instanceof ViewGroup.MarginLayoutParams) {
            defaultBadgeMargin = ((ViewGroup.MarginLayoutParams) badgeParams).leftMargin;
        }
        // The layout's rating group names no views (app/orders/VintageListAdapter sets the three one
        // by one); here the rating, stars and count follow what onBindViewHolder sets for the group.
        viewHolder.vintageRatingGroup.setReferencedIds(new int[]{R.id.vintage_rating, R.id.star_rating, R.id.rating_count});
        // Price taps go through a ClickDispatcher tied to this adapter and holder.
        final ClickDispatcher clickDispatcher = new ClickDispatcher(2, this, viewHolder);

        viewHolder.priceView.setOnClickListener(clickDispatcher);
        // Taps on the whole card go to WineClickListener, and a long press builds the context menu
        // through WineContextMenuListener; both listeners hold this adapter and holder.
        viewHolder.itemView.setOnClickListener(new WineClickListener(this, viewHolder));
        viewHolder.itemView.setLongClickable(true);
        viewHolder.itemView.setOnCreateContextMenuListener(new WineContextMenuListener(this, viewHolder));

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because RatingItemViewHolder is the only holder type onCreateViewHolder
        // returns.
        onBindViewHolder((RatingItemViewHolder) holder, position);
    }

    /**
     * Binds views beyond the standard ones, last in each bind when bindExtras is set. Does nothing
     * here; adapters with extra views override it.
     */
    public void bindExtras(RatingItemViewHolder viewHolder, Vintage vintage) {
    }

    /**
     * Does nothing here; subclasses may override it.
     */
    public void onSelectionChanged(int i) {

    }

    /**
     * Binds the vintage at position i in a fixed order: image, names, community rating, price,
     * then the deal note or review, and last the user's own rating. The user-rating step runs
     * after the community rating because it hides the rating and information groups set earlier.
     * Each optional view group is reset first so that nothing from a recycled card remains.
     */
    public void onBindViewHolder(@NonNull RatingItemViewHolder viewHolder, int i) {
        final int visible = VISIBLE;
        // These two views are made visible up front because the user-rating branch further down
        // hides them, and a recycled holder may still have them hidden.
        viewHolder.whiteCircle.setVisibility(visible);
        final Group itemRatingBubbleInformation = viewHolder.vintageInformationGroup;
        itemRatingBubbleInformation.setVisibility(visible);

        Vintage vintage = getVintage(i);
        // When no vintage is at i, the bind stops here, and the rest of the holder keeps its
        // earlier content.
        if (vintage == null) return;

        // Bottle image

        Uri vintageImageUrl = VintageUtils.getImageUri(vintage);

        final ImageView bottleImage = viewHolder.bottleImage;

        // A URL loads remotely with fit and centerInside behind the placeholder. The tag records
        // true for a URL image and false for a local type drawable.
        if (vintageImageUrl != null) {

            RequestCreator request = Picasso.get().load(vintageImageUrl);
            request.fit();
            request.centerInside();
            request.placeholder(getPlaceholderDrawable(bottleImage.getContext()));
            request.into(bottleImage, null);
            bottleImage.setTag(true);
        } else {

            WineType wineType = null;
            // Backend vintages carry their wine directly, while others use the locally stored
            // wine. When neither gives a type, wineType stays null and getBottleDrawable returns
            // the placeholder.
            if (vintage instanceof VintageBackend) {
                Wine wine = ((VintageBackend) vintage).wine;
                if (wine != null) wineType = wine.getType_id();
            } else if (vintage.getLocal_wine() != null) {
                wineType = vintage.getLocal_wine().getType_id();
            }


            bottleImage.setImageResource(getBottleDrawable(wineType));
            bottleImage.setTag(false);
        }

        // Vintage name


        final Wine localWine = vintage.getLocal_wine();

        final TextView wineryName = viewHolder.wineryName;
        final TextView wineName = viewHolder.wineName;
        // With a local wine, the name view shows the wine name, followed by a space and the year
        // when the year is non-empty.
        if (localWine != null) {
            if (!TextUtils.isEmpty(vintage.getYear())) {
                wineName.setText(localWine.getName() + " " + vintage.getYear());
            } else {
                wineName.setText(localWine.getName());
            }
            // The wine name fills the winery text until a local winery replaces it on the next
            // lines.
            wineryName.setText(localWine.getName());

            Winery localWinery = localWine.getLocal_winery();
            if (localWinery != null) {
                wineryName.setText(localWinery.getName());
            }
        }

        /*
         * Rating
         */
        Statistics statistics = VintageUtils.getStatistics(vintage);
        Float ratingsAverage = statistics.ratingsAverage;
        final Group notYetRatedGroup = viewHolder.notYetRatedGroup;
        final Group itemRatingBubbleRating = viewHolder.vintageRatingGroup;
        // A rating counts only when it is non-null and above zero. For 0 or null, the
        // not-yet-rated group shows and the rating group turns INVISIBLE instead of GONE, so the
        // layout keeps its space.
        if (ratingsAverage != null && ratingsAverage > 0) {
            itemRatingBubbleRating.setVisibility(VISIBLE);
            notYetRatedGroup.setVisibility(GONE);

            // Format rating
            String ratingText = ratingFormat.format(statistics.ratingsAverage);
            viewHolder.vintageRating.setText(ratingText);
            viewHolder.starRating.setRating(statistics.ratingsAverage);
            boolean belowThreshold = StatisticsStatus.BELOW_THRESHOLD.equals(statistics.status);
            final TextView ratingCount = viewHolder.ratingCount;
            // Below the threshold, the count line says the average is based on all vintages and is
            // shown in the ruby colour. Otherwise it shows the plural string with ratingsCount
            // filled in; in English, for example, 1 takes the singular form and 12 the plural.
            if (belowThreshold) {
                ratingCount.setText(R.string.based_on_all_vintages_non_formatted);
                ratingCount.setTextColor(ContextCompat.getColor(activity, R.color.ruby_bold));
            } else {
                ratingCount.setText(activity.getResources().getQuantityString(R.plurals.ratings_plural, statistics.ratingsCount, statistics.ratingsCount));
                ratingCount.setTextColor(ContextCompat.getColor(activity, R.color.smoke_light));
            }
        } else {
            itemRatingBubbleRating.setVisibility(INVISIBLE);
            notYetRatedGroup.setVisibility(VISIBLE);
        }

        // ----------------------------------------------------------------------------
        // Wine price
        // ----------------------------------------------------------------------------

        FancyPriceView priceView = viewHolder.priceView;
        // Price view, badges and earlier price are hidden and cleared before the price source is
        // chosen, so a recycled card drops its old price.
        priceView.setVisibility(INVISIBLE);
        final ViewGroup discountBadge = viewHolder.discountBadgeContainer;

        PriceBadgeHelper.hideBadges(discountBadge);
        final TextView beforePrice = viewHolder.beforePrice;
        beforePrice.setVisibility(INVISIBLE);
        beforePrice.setText(null);

        // The ribbon is 1-based, so position 0 shows "1".
        viewHolder.rankingRibbon.setText(String.valueOf(i + 1));

        boolean hasPublicPrice = false;

        // Prices from the loaded price range take precedence
        if (priceRange != null) {
            if (priceRange.prices.containsKey(vintage.getId())) {
                // A key that maps to null leaves the price hidden.
                PriceAvailabilityResponse.Price price = priceRange.prices.get(vintage.getId(), null);
                if (price != null) {
                    // Might be discounted
                    if (price.discounted_from > 0) {
                        showStrikethroughPrice(beforePrice, price.amount, price.discounted_from, price.currency);
                        PriceBadgeHelper.applyPriceResponse(price, discountBadge);
                    }
                    // Only types in ALLOWED_PRICE_TYPES show in the price view and set
                    // hasPublicPrice. A discounted price of another type still gets the
                    // strikethrough and badge but no current price.
                    if (PriceAvailabilityHelper.ALLOWED_PRICE_TYPES.contains(price.type)) {
                        priceView.setPrice(price.amount, price.currency);
                        priceView.setVisibility(VISIBLE);
                        hasPublicPrice = true;
                    }
                }
            }
        } else {
            final PriceAvailability priceAvailability = vintage.getPriceAvailability();
            // This fallback needs both a currency and a market price on the vintage; without
            // either, no price is shown.
            if (priceAvailability != null && priceAvailability.getCurrency() != null && priceAvailability.getMarketPrice() != null) {
                // Might be discounted
                if (priceAvailability.getCurrency() != null && priceAvailability.getMarketPrice() != null && priceAvailability.getMarketPrice().getDiscounted_from() > 0) {
                    showStrikethroughPrice(beforePrice, priceAvailability.getMarketPrice().getAmount(), priceAvailability.getMarketPrice().getDiscounted_from(), priceAvailability.getCurrency());
                    PriceBadgeHelper.applyPrice(priceAvailability, discountBadge);
                }
                if (PriceAvailabilityHelper.ALLOWED_PRICE_TYPES.contains(priceAvailability.getMarketPrice().getType())) {
                    priceView.setPrice(priceAvailability.getMarketPrice().getAmount(), priceAvailability.getCurrency());
                    priceView.setVisibility(VISIBLE);
                    hasPublicPrice = true;
                }
            }
        }
        // OR-ing the flag adds the strikethrough without clearing other paint flags, and repeating
        // it on a recycled view changes nothing.
        beforePrice.setPaintFlags(beforePrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);


        final View availability = viewHolder.availability;
        availability.setVisibility(GONE);
        // Availability replaces the price when none was public, unless hideBuyButton suppresses
        // it.
        if (!hasPublicPrice && !hideBuyButton) {
            availability.setVisibility(VISIBLE);
        }

        // discountExpired shows only while loading is set and neither availability nor the earlier
        // price is visible. For example, during loading a card with a public price and no discount
        // shows it.
        final int discountExpiredVisibility = loading && availability.getVisibility() != VISIBLE && beforePrice.getVisibility() != VISIBLE ? VISIBLE : GONE;
        final View discountExpired = viewHolder.discountExpired;
        discountExpired.setVisibility(discountExpiredVisibility);
        if (discountExpired.getVisibility() == VISIBLE) {
            beforePrice.setVisibility(INVISIBLE);
        }
        // All four review groups start hidden, so a recycled card drops a previous note or review
        // before one is chosen again.
        Group reviewGroup = viewHolder.reviewGroup;
        reviewGroup.setVisibility(GONE);
        Group wineEditorGroup = viewHolder.wineEditorGroup;
        wineEditorGroup.setVisibility(GONE);
        Group reviewWithNoteGroup = viewHolder.reviewWithNoteGroup;
        reviewWithNoteGroup.setVisibility(GONE);
        Group reviewWithoutNoteGroup = viewHolder.reviewWithoutNoteGroup;
        reviewWithoutNoteGroup.setVisibility(GONE);

        // The review area is filled only once prices are present or country data has loaded.
        if (hasPrices || countryLoaded) {
            final PriceAvailability priceAvailability = vintage.getPriceAvailability();


            // Try to show editors notes if available
            boolean noteShown = false;
            if (countryLoaded) {

                // Try adding a message for deals

                CountryManager countryManager = this.countryManager;

                // A deal note needs country data with a user, a market price id, a cached deal for
                // that id, and a non-empty offer title at the end of the whole chain. Any missing
                // link leaves noteShown false, and a review may be shown instead.
                if (countryManager != null && countryManager.user != null //
                        && priceAvailability != null //
                        && priceAvailability.getMarket_price_id() != null) {

                    long priceId = priceAvailability.getMarket_price_id();
                    DealResponse deal = null;
                    if (VintageAdapter.dealCache != null && VintageAdapter.dealCache.containsKey(priceId)) {
                        deal = VintageAdapter.dealCache.get(priceId);
                    }
                    if (deal != null && deal.price != null && deal.price.deal != null && deal.price.deal.promo_page_information != null && !TextUtils.isEmpty(deal.price.deal.promo_page_information.offer_title)) {

                        reviewGroup.setVisibility(VISIBLE);
                        wineEditorGroup.setVisibility(VISIBLE);

                        final ImageView guideArrow = viewHolder.guideArrow;
                        final ImageView profileImageEditor = viewHolder.profileImageEditor;
                        final View perfectBottleShotReviewContainer = viewHolder.perfectBottleShotReviewContainer;

                        // Each drawable is mutated before tinting, so the tint changes only this
                        // view's copy and not the state shared with other cards loaded from the
                        // same resource.
                        final Drawable background = perfectBottleShotReviewContainer.getBackground().mutate();
                        DrawableCompat.setTint(background, ContextCompat.getColor(activity, R.color.barrel_bright));
                        final Drawable backgroundGuideArrow = guideArrow.getDrawable().mutate();
                        DrawableCompat.setTint(backgroundGuideArrow, ContextCompat.getColor(activity, R.color.barrel_bright));
                        final View outlineOverlay = viewHolder.outlineOverlay;
                        final Drawable backgroundOutlineOverlay = outlineOverlay.getBackground().mutate();
                        DrawableCompat.setTint(backgroundOutlineOverlay, ContextCompat.getColor(activity, R.color.barrel_bright));

                        noteShown = true;
                        String reviewNote = deal.price.deal.promo_page_information.offer_title;

                        viewHolder.reviewNoteEditor.setText(reviewNote);

                        // The deal note is credited to the country manager's user by alias.
                        String editorsName = countryManager.user.getAlias();


                        viewHolder.editorName.setText(editorsName);

                        // Load the editor's profile image

                        Uri editorImageUrl = null;
                        // Without image variations the URL stays null, and Picasso then shows only
                        // the round placeholder.
                        if (countryManager.user.image != null && countryManager.user.image.variations != null) {
                            editorImageUrl = countryManager.user.image.variations.small_square;
                        }
                        RequestCreator request = Picasso.get().load(editorImageUrl);
                        request.placeholder(R.drawable.ic_user_placeholder_round_24dp);
                        request.fit();
                        request.centerCrop();

                        Transformation profileImageTransformation = PicassoHelper.profileImageTransformation;
                        request.transform(profileImageTransformation);
                        request.into(profileImageEditor, null);

                        View selectableReview = viewHolder.selectableReview;

                        // Removes any listener an earlier bind attached for a review on this
                        // recycled holder.
                        selectableReview.setOnClickListener(null);
                    }
                }
            }

            // If review is not shown yet..
            if (!noteShown && hasPrices) {
                long vintageId = vintage.getId();
                ReviewBackend reviewTemp = null;
                // The adapter's own reviews take precedence. The shared ReviewHelper cache is read
                // only when reviews is null, so a non-null reviews without this vintage gives no
                // review.
                if (reviews != null) {
                    reviewTemp = reviews.get(vintageId, null);
                } else if (ReviewHelper.reviewCache != null && ReviewHelper.reviewCache.containsKey(vintageId)) {
                    reviewTemp = ReviewHelper.reviewCache.get(vintageId);
                }

                final ReviewBackend review = reviewTemp;

                // Show it if it has a rating of at least three and a half
                if (review != null && review.getRating() >= 3.5) {
                    reviewGroup.setVisibility(VISIBLE);

                    // Clears tints the deal branch may have left on these drawables in a recycled
                    // holder, returning them to their untinted look.
                    final View outlineOverlay = viewHolder.outlineOverlay;
                    outlineOverlay.getBackground().setTintList(null);
                    final ImageView guideArrow = viewHolder.guideArrow;
                    guideArrow.getDrawable().setTintList(null);

                    final View perfectBottleShotReviewContainer = viewHolder.perfectBottleShotReviewContainer;
                    perfectBottleShotReviewContainer.getBackground().setTintList(null);

                    ImageView imageProfile;
                    TextView reviewer;
                    TextView reviewRating;

                    // A review with a note uses the note group with mention formatting. One
                    // without a note uses the other group's profile, name and rating views, and
                    // the lines below fill whichever set was chosen.
                    if (!TextUtils.isEmpty(review.getNote())) {
                        reviewWithNoteGroup.setVisibility(VISIBLE);
                        // Show review
                        String reviewNote = review.getNote();
                        final TextView reviewNoteTextView = viewHolder.reviewNote;
                        reviewNoteTextView.setText(reviewNote);
                        MentionTextHelper.getInstance().setMentionText(reviewNoteTextView, false);
                        imageProfile = viewHolder.profileImage;
                        reviewer = viewHolder.reviewer;
                        reviewRating = viewHolder.reviewRating;
                    } else {
                        reviewWithoutNoteGroup.setVisibility(VISIBLE);
                        imageProfile = viewHolder.profileImageNonNote;
                        reviewer = viewHolder.reviewerNonNote;
                        reviewRating = viewHolder.reviewRatingNonNote;
                    }
                    reviewRating.setText(com.soltator.views.TextUtils.getRatingString(review.getRating()));
                    ReviewViewHelper.setUserNameAndBadge(review, reviewer, imageProfile, null);

                    View selectableReview = viewHolder.selectableReview;

                    // The listener gets action 1 together with this adapter, the holder and the
                    // review.
                    selectableReview.setOnClickListener(new MultiActionClickListener2(1, this, viewHolder, review));
                }

            }
        }

        // Update ratings with users rating
        if (averagePrices != null && averagePrices.containsKey(vintage.getId())) {
            viewHolder.yourRatingGroup.setVisibility(VISIBLE);
            itemRatingBubbleRating.setVisibility(GONE);
            notYetRatedGroup.setVisibility(GONE);
            itemRatingBubbleInformation.setVisibility(GONE);
            viewHolder.whiteCircle.setVisibility(GONE);

            // Update margin
            final ViewGroup.LayoutParams layoutParams = discountBadge.getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                final ViewGroup.MarginLayoutParams marginLayoutParams = ((ViewGroup.MarginLayoutParams) layoutParams);
                marginLayoutParams.leftMargin = (int) ViewUtils.dipToPixelNew(activity, 32);
                discountBadge.setLayoutParams(layoutParams);
            }

            // If the year stored in vintageYears differs or is
            // absent, the message names the stored year; otherwise it says the user rated it.
            if (!Objects.equals(vintage.getYear(), vintageYears.get(vintage.getId(), null))) {
                viewHolder.youRated.setText(activity.getString(R.string.you_rated_the, vintageYears.get(vintage.getId(), null)));
            } else {
                viewHolder.youRated.setText(activity.getString(R.string.you_rated_it_normal));
            }

            // yourRating may be absent from the holder, so it is checked before its text is set.
            if (viewHolder.yourRating != null) {
                viewHolder.yourRating.setText(com.soltator.views.TextUtils.getRatingString(averagePrices.get(vintage.getId())));
            }
        } else {
            viewHolder.yourRatingGroup.setVisibility(GONE);
            final ViewGroup.LayoutParams layoutParams = discountBadge.getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin = defaultBadgeMargin;
                discountBadge.setLayoutParams(layoutParams);
            }
        }

        // The hide flags are applied last, so they override whatever the name and winery steps
        // made visible.
        wineName.setVisibility(hideTitle ? GONE : VISIBLE);
        wineryName.setVisibility(hideWinery ? GONE : VISIBLE);

        // The extras hook runs after everything else, so a subclass can override any view set
        // above.
        if (bindExtras) {
            bindExtras(viewHolder, vintage);
        }
    }

    /**
     * Handles a holder's context menu items. It resolves the vintage from the holder's binding
     * position when the item is clicked, not when the menu was built.
     */
    public final class MenuActionListener implements MenuItem.OnMenuItemClickListener {
        public final RatingItemViewHolder holder;

        public MenuActionListener(RatingItemViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public final boolean onMenuItemClick(MenuItem item) {
            int itemId = item.getItemId();
            VintageAdapter vintageAdapter = VintageListAdapter2.this;
            // Add-to-my-wines toggles membership. With no stored user vintage, one is created,
            // updated and queued through AddWineWorker; an existing one is passed to
            // DeleteWineWorker.
            if (itemId == R.id.action_add_to_my_wines) {
                Vintage wine = vintageAdapter.getVintage(holder.getBindingAdapterPosition());
                if (wine != null) {
                    UserVintage userVintage = UserVintageUtils.findByVintageId(wine.getId());

                    if (userVintage == null) {
                        userVintage = UserVintageUtils.createForVintage(wine.getId());
                        userVintage.update();
                        AddWineWorker.enqueueWine(userVintage);
                    } else {
                        DeleteWineWorker.deleteUserVintage(userVintage);
                    }
                }
                // Returns true even when no vintage was found at that position, so the item counts
                // as handled.
                return true;
            } else if (item.getItemId() == R.id.action_rate) {

                // The event is tracked before the vintage lookup, so it is recorded even when no
                // vintage is found.
                Analytics.getInstance().trackEvent(AnalyticsEvent.PROFILE_BAND_ACTION, "Band type", vintageAdapter.searchQuery, "Action", "Rate it now");

                Vintage wine = vintageAdapter.getVintage(holder.getBindingAdapterPosition());
                if (wine != null) {
                    final UserVintage userVintage = UserVintageUtils.findByVintageId(wine.getId());

                    RateIntentBuilder activityProvider;
                    final FragmentActivity activity = vintageAdapter.activity;

                    // For a stored user vintage, the builder gets its local ids and vintage id,
                    // isEdit is set when a local review exists, and rating is taken from that
                    // review. Otherwise only the vintage id is set.
                    if (userVintage != null) {
                        Review review = userVintage.getLocal_review();
                        activityProvider = new RateIntentBuilder(activity);
                        activityProvider.localUserVintageId = userVintage.getLocal_id();
                        activityProvider.localLabelId = userVintage.getLocal_label_id();
                        activityProvider.vintageId = userVintage.getVintage_id();
                        activityProvider.isEdit = userVintage.getLocal_review() != null;
                        activityProvider.rating = review != null ? review.getRating() : null;
                    } else {
                        activityProvider = new RateIntentBuilder(activity);
                        activityProvider.vintageId = wine.getId();
                    }

                    // The intent is built by hand from the builder's fields, and each extra is
                    // added only when it is non-null. For a vintage the user has not stored, only
                    // VINTAGE_ID is sent.
                    Intent intent = new Intent();
                    FragmentActivity launcher = activityProvider.activity;
                    intent.setClassName(launcher, "com.soltator.activities.DecimalReviewActivity");
                    Long localUserVintageId = activityProvider.localUserVintageId;
                    if (localUserVintageId != null) {
                        intent.putExtra("LOCAL_USER_VINTAGE_ID", localUserVintageId);
                    }
                    Long localLabelId = activityProvider.localLabelId;
                    if (localLabelId != null) {
                        intent.putExtra("local_label_id", localLabelId);
                    }
                    Long vintageId = activityProvider.vintageId;
                    if (vintageId != null) {
                        intent.putExtra("VINTAGE_ID", vintageId);
                    }
                    Float rating = activityProvider.rating;
                    if (rating != null) {
                        intent.putExtra("rating", rating);
                    }
                    // Request code 3002 is used when isEdit is set and 3001 otherwise, and the
                    // result returns to the launching activity.
                    launcher.startActivityForResult(intent, activityProvider.isEdit ? 3002 : 3001);
                    // The rating screen slides up in, and the current screen slides down out.
                    launcher.overridePendingTransition(com.soltator.android.R.anim.slide_in_up, com.soltator.android.R.anim.slide_out_down);
                    // Only a BaseActivity is told that a review was launched.
                    if (activity instanceof BaseActivity) {
                        ((BaseActivity) activity).onReviewLaunched();
                    }
                }
                return true;
            }

            // Returning false for any other item leaves it unhandled here, so other menu handling
            // can take it.
            return false;
        }
    }
}
