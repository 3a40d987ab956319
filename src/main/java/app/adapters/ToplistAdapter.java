/*
 * Binds a list of top-list entries to recycler cards, each showing a rank number, wine and winery
 * names, region with a country flag, a buy button or average price, rating statistics, a rounded
 * wine image, wishlist state, a rank-trend arrow, a cellar count and up to three review rows. The
 * constructor stores the caller's list and maps, sets up the rating format and starts image
 * prefetches. onCreateViewHolder inflates a card and caches its views in a CardViewHolder, and
 * onBindViewHolder fills them for one position. Binding reads the wishlist and cellar maps shared
 * with the caller, plus the reviewsByVintageId map, which stays null until someone assigns it, and
 * queries the local top-list and vintage tables for list type and price. The adapter itself
 * handles taps on the views inside each review row, opening a user profile or the comment feed.
 */
package app.adapters;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.soltator.CoreApplication;
import com.soltator.activities.CommentFeedActivity;
import com.soltator.databasemanager.othermodels.Statistics;
import com.soltator.databasemanager.vivinomodels.PriceAvailability;
import com.soltator.databasemanager.vivinomodels.Region;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.TopList;
import com.soltator.databasemanager.vivinomodels.TopListDao;
import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.restmanager.jsonModels.TopListItem;
import com.soltator.restmanager.vivinomodels.UserVintageBackend;
import com.soltator.restmanager.vivinomodels.VintageBackend;
import com.soltator.restmanager.vivinomodels.WineBackend;
import com.soltator.restmanager.vivinomodels.WineImageBackend;
import com.soltator.views.EllipsizingTextView;
import com.soltator.views.FancyPriceView;
import com.soltator.views.PicassoHelper;
import com.soltator.views.SpannableTextView;
import com.soltator.views.ViewUtils;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.analytics.AnalyticsTracker;
import app.fragments.callbacks.TopListDetailsScreenFragment;
import app.locale.LocaleProvider;
import app.ui.helpers.WineNavigator;
import app.ixtezo.FragmentHost;
import app.ixtezo.VintageClickListener;

import app.ui2.CacheFiles;
import app.ui2.MentionTextHelper;
import app.ui2.PriceAvailabilityHelper;
import app.ui2.ReviewTextBinder;
import app.ui2.SearchSource;
import model.VintageUtils;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import soltator.database.DatabaseHelper;
import soltator.web.app.R;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

import listeners.ClickCallback;
import app.errors.FormatException;

/**
 * Acts as its own OnClickListener for the inflated review rows, while the wishlist check and the
 * card centre get separate listener objects built on each bind.
 */
public final class ToplistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * Plain view cache: the constructor only passes the item view up, and onCreateViewHolder
     * assigns every field right after construction, so a holder made anywhere else would reach
     * onBindViewHolder with null fields.
     */
    public static final class CardViewHolder extends RecyclerView.ViewHolder {
        public TextView avgPriceText;
        public TextView avgRatingsText;
        public RatingBar avgRatingBar;
        public FancyPriceView buyButton;
        public TextView cellarCountText;
        public LinearLayout commentsLayout;
        public ImageView trendIcon;
        public ImageView countryIcon;
        public View divider;
        public RelativeLayout likeMindedLayout;
        public RelativeLayout mainLayout;
        public RelativeLayout centerLayout;
        public TextView regionText;
        public TextView totalRatingsText;
        public CheckedTextView wishlistCheck;
        public ImageView wineImage;
        public TextView wineNameText;
        public TextView wineTipsCountText;
        public TextView wineryNameText;

        public CardViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Classifies a top list by looking up its row by id. A non-null, non-zero level means
     * computational, a null or zero level means editorial, and no matching row returns null. For
     * example, level 2 gives TOPLIST_COMPUTATIONAL and level 0 gives TOPLIST_EDITORAIL. It runs a
     * query on each call, and onBindViewHolder calls it for every card bound while a price handler
     * is set.
     */
    public static SearchSource getTopListType(Long topListId) {
        QueryBuilder queryBuilder = DatabaseHelper.getTopListDao2().queryBuilder();
        // The empty array fills the varargs slot, so the id match is the only condition.
        queryBuilder.where(TopListDao.Properties.Id.eq(topListId), new WhereCondition[0]);
        TopList topList = (TopList) queryBuilder.unique();
        if (topList != null) {
            if (topList.getLevel() != null && topList.getLevel().intValue() != 0) {
                return SearchSource.TOPLIST_COMPUTATIONAL;
            }

            return SearchSource.TOPLIST_EDITORAIL;
        }

        return null;
    }
    /**
     * The caller's list, stored as passed. Positions, stable ids and rank labels all index into
     * it, so a change to it needs the matching notify call before the next layout.
     */
    public final ArrayList<TopListItem> items;
    public final ClickCallback callback;
    public final ReviewTextBinder reviewTextBinder;
    /**
     * One decimal place with HALF_DOWN rounding in the app locale, so an average of 4.25 shows as
     * 4.2 and 4.26 as 4.3, with a comma separator in locales that use one.
     */
    public final NumberFormat ratingFormat;

    /**
     * Read once when the adapter is built. Review rows compare each reviewer's id with it to
     * switch to first-person wording and to drop profile links on the user's own reviews.
     */
    public final long currentUserId;
    /**
     * When null, binding skips the price lookup: the price text is cleared, the wishlist check is
     * shown and the buy button is hidden.
     */
    public final FragmentHost priceHandler;
    /**
     * Neither final nor set by the constructor. While it is null, or has no entry for a card's
     * vintage id, that card shows no review rows. Binding copies the first three reviews instead
     * of shortening the lists held here.
     */
    public Map<Long, List<Review>> reviewsByVintageId;
    /**
     * Keyed by vintage id and shared with the caller. A card shows as wishlisted only when its id
     * maps to true, and a missing key reads as not wishlisted.
     */
    public final Map<Long, Boolean> wishListedByVintageId;
    /**
     * Also shared with the caller and keyed by vintage id; only counts above zero appear on a
     * card.
     */
    public final Map<Long, Integer> cellarCountByVintageId;

    public final AnalyticsTracker tracker;

    /**
     * The fragment passed as the callback is the only value the callback field ever gets, which is
     * what lets onClick cast it back. The two maps are stored by reference, so later updates by
     * the caller show on the next bind.
     */
    public ToplistAdapter(ArrayList<TopListItem> items, FragmentActivity activity, TopListDetailsScreenFragment callback, FragmentHost priceHandler, ConcurrentHashMap<Long, Boolean> wishListedByVintageId, ConcurrentHashMap<Long, Integer> cellarCountByVintageId, AnalyticsTracker tracker) {
        this.activity = activity;
        this.items = items;
        this.callback = callback;
        this.tracker = tracker;
        this.reviewTextBinder = new ReviewTextBinder();
        // The locale is read once here, so the rating format keeps the language active when the
        // adapter was built.
        this.ratingFormat = NumberFormat.getInstance(LocaleProvider.getInstance().getLocale());
        this.ratingFormat.setRoundingMode(RoundingMode.HALF_DOWN);
        this.ratingFormat.setMinimumFractionDigits(1);
        this.ratingFormat.setMaximumFractionDigits(1);
        this.currentUserId = CoreApplication.getCurrentUserId();
        // Stable ids are switched on before any RecyclerView can observe the adapter, because
        // RecyclerView rejects this change once observers are registered; the ids come from
        // getItemId.
        this.setHasStableIds(true);

        // Warms the image cache. For each item with a vintage whose image yields a usable
        // variation, that variation is prefetched so the first bind can show it sooner; items
        // without a vintage or image are skipped.
        for (TopListItem item : items) {
            if (item.getVintage() != null) {
                WineImageBackend image = item.getVintage().image;
                if (image != null && VintageUtils.getImageVariation(image.variations) != null) {
                    CacheFiles.prefetch(VintageUtils.getImageVariation(image.variations));
                }
            }
        }
        this.priceHandler = priceHandler;
        this.wishListedByVintageId = wishListedByVintageId;
        this.cellarCountByVintageId = cellarCountByVintageId;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than failing.
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // The vintage id is the stable id. An item without a vintage has no id, and no two
        // items in the list may share a vintage id.
        VintageBackend vintage = this.items.get(position).getVintage();
        return vintage != null ? vintage.getId() : RecyclerView.NO_ID;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Only CardViewHolder instances come from onCreateViewHolder, so the cast holds.
        CardViewHolder holder = (CardViewHolder) viewHolder;
        TopListItem topListItem = this.items.get(position);
        // Review rows are added fresh on each bind, so rows left in a recycled holder are removed
        // first, even before the early return for items without a vintage.
        if (holder.commentsLayout.getChildCount() > 0) {
            holder.commentsLayout.removeAllViews();
        }
        // Tagged before the vintage check, so a card with no vintage still carries its position.
        holder.mainLayout.setTag(R.id.position, position);

        if (topListItem.getVintage() == null) {
            return;
        }

        VintageBackend vintage = topListItem.getVintage();
        // The rank label is the list position plus one, so the first item shows 1 and the tenth
        // shows 10. The divider and the like-minded section are hidden on every card that has a
        // vintage.
        holder.divider.setVisibility(View.GONE);
        holder.likeMindedLayout.setVisibility(View.GONE);
        holder.wineTipsCountText.setVisibility(View.VISIBLE);
        holder.wineTipsCountText.setText(String.valueOf(position + 1));
        if (vintage != null) {
            WineBackend wine = vintage.wine;
            // The winery line appears only when the wine, the winery and a non-empty winery name
            // all exist; otherwise it is removed from the layout.
            if (wine != null && wine.winery != null && !TextUtils.isEmpty(wine.winery.getName())) {
                holder.wineryNameText.setVisibility(View.VISIBLE);
                holder.wineryNameText.setText(vintage.wine.winery.getName());
            } else {
                holder.wineryNameText.setVisibility(View.GONE);
            }
            if (vintage.wine != null) {
                // A vintage year, when present, is appended after one space; with an empty year
                // only the wine name is shown.
                if (TextUtils.isEmpty(vintage.getYear())) {
                    holder.wineNameText.setText(vintage.wine.getName());
                } else {
                    holder.wineNameText.setText(vintage.wine.getName() + " " + vintage.getYear());
                }
                Region region = vintage.wine.region;
                // The region line and flag show when the region has at least a name or a country
                // code. Having both gives "name, country", and having only a country gives the
                // country name alone.
                if (region != null && (!TextUtils.isEmpty(region.getName()) || !TextUtils.isEmpty(vintage.wine.region.getCountry()))) {
                    holder.regionText.setVisibility(View.VISIBLE);
                    holder.countryIcon.setVisibility(View.VISIBLE);
                    // A Locale built from the app language and the region's country code lets
                    // getDisplayCountry return the country name translated into the app locale; an
                    // empty code yields an empty country part.
                    Locale locale = new Locale(LocaleProvider.getInstance().getLanguage(), TextUtils.isEmpty(vintage.wine.region.getCountry()) ? "" : vintage.wine.region.getCountry());
                    if (!TextUtils.isEmpty(vintage.wine.region.getName())) {
                        holder.regionText.setText(vintage.wine.region.getName() + ", " + locale.getDisplayCountry(LocaleProvider.getInstance().getLocale()));
                    } else {
                        holder.regionText.setText(locale.getDisplayCountry(LocaleProvider.getInstance().getLocale()));
                    }
                    holder.countryIcon.setImageDrawable(ViewUtils.getCountryFlagDrawable(activity, vintage.wine.region.getCountry()));
                } else {
                    holder.regionText.setVisibility(View.GONE);
                    holder.countryIcon.setVisibility(View.GONE);
                }
            }

            // The buy button is tagged with the vintage so the id can be read back below.
            VintageBackend currentVintage = items.get(position).getVintage();
            if (currentVintage != null) {
                holder.buyButton.setTag(R.id.vintage_id, currentVintage);
                if (priceHandler != null) {
                    FancyPriceView button = holder.buyButton;
                    Long topListId = items.get(position).getTopListId();
                    // Queried on each bind. A null result, for a list id with no local row, is
                    // passed on to the click listener as it is.
                    SearchSource searchSource = getTopListType(topListId);

                    // the button tag may hold any of several vintage representations
                    Object tag = button.getTag(R.id.vintage_id);
                    // Resolves the tag to a vintage id whichever representation it holds. A tag of
                    // any other type, or a user vintage without a vintage, leaves the id null, and
                    // the button is then hidden.
                    Long vintageId = null;
                    if (tag instanceof UserVintageBackend) {
                        Vintage localVintage = ((UserVintageBackend)tag).vintage;
                        if (localVintage != null) {
                            vintageId = localVintage.getId();
                        }
                    }
                    else if (tag instanceof VintageBackend) {
                        vintageId = ((VintageBackend)tag).getId();
                    }
                    else if (tag instanceof Vintage) {
                        vintageId = ((Vintage)tag).getId();
                    }
                    else if (tag instanceof Long) {
                        vintageId = (Long)tag;
                    }
                    else if (tag instanceof UserVintage) {
                        vintageId = ((UserVintage) tag).getVintage_id();
                    }

                    VintageClickListener cl = new VintageClickListener(priceHandler, button, searchSource, tracker);

                    // The buy button shows only when the locally stored vintage has a market price
                    // whose type is in the allowed set. In every other case it is hidden and its
                    // listener removed, so a recycled button cannot keep firing for a previous
                    // wine.
                    if (vintageId != null) {
                        Vintage _v = DatabaseHelper.getVintageDao2().load(vintageId);
                        PriceAvailability _pa = _v != null ? _v.getPriceAvailability() : null;
                        if (_pa != null && _pa.getMarketPrice() != null && PriceAvailabilityHelper.ALLOWED_PRICE_TYPES.contains(_pa.getMarketPrice().getType())) {
                            button.setVisibility(View.VISIBLE);
                            button.setPrice(_pa.getMarketPrice().getAmount(), _pa.getCurrency());
                            button.setOnClickListener(cl);
                        } else {
                            button.setVisibility(View.GONE);
                            button.setOnClickListener(null);
                        }
                    } else {
                        button.setVisibility(View.GONE);
                        button.setOnClickListener(null);
                    }

                    try {
                        String priceString = PriceAvailabilityHelper.getVintagePriceText(currentVintage, true);
                        holder.avgPriceText.setText(priceString);
                        // The average price text appears only when the buy button is hidden, so
                        // the two never show together.
                        holder.avgPriceText.setVisibility(holder.buyButton.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                    } catch (FormatException e) {
                        // A price that cannot be formatted hides both price views, so the card
                        // shows no price at all.
                        holder.buyButton.setVisibility(View.GONE);
                        holder.avgPriceText.setVisibility(View.GONE);
                    }
                } else {
                    holder.avgPriceText.setText("");
                    holder.wishlistCheck.setVisibility(View.VISIBLE);
                    holder.buyButton.setVisibility(View.GONE);
                }
            } else {
                holder.avgPriceText.setText("");
                holder.wishlistCheck.setVisibility(View.VISIBLE);
                holder.buyButton.setVisibility(View.GONE);
            }

            // Ratings show only for an average above zero. A null or zero average makes the three
            // views INVISIBLE rather than GONE, so the card keeps its height and alignment. For
            // example, an average of 3.7 from 120 ratings shows "3.7", a bar filled to 3.7 and the
            // plural text for 120.
            Statistics statistics = VintageUtils.getStatistics(vintage);
            if (statistics.ratingsAverage != null && statistics.ratingsAverage > 0.0f) {
                holder.avgRatingsText.setVisibility(View.VISIBLE);
                holder.avgRatingBar.setVisibility(View.VISIBLE);
                holder.totalRatingsText.setVisibility(View.VISIBLE);
                holder.avgRatingsText.setText(ratingFormat.format(statistics.ratingsAverage));
                holder.avgRatingBar.setRating(statistics.ratingsAverage);
                // The count both picks the plural form and fills the format argument, so 1 rating
                // and 120 ratings get different wording.
                holder.totalRatingsText.setText(activity.getResources().getQuantityString(R.plurals.ratings_plural, statistics.ratingsCount.intValue(), new Object[]{statistics.ratingsCount}));
            } else {
                holder.avgRatingsText.setVisibility(View.INVISIBLE);
                holder.avgRatingBar.setVisibility(View.INVISIBLE);
                holder.totalRatingsText.setVisibility(View.INVISIBLE);
            }

            // Without image variations the placeholder drawable is set directly. Otherwise Picasso
            // fits the image to the view, shows the placeholder while loading and rounds the
            // corners with the shared transformation.
            if (vintage.image == null || vintage.image.variations == null) {
                holder.wineImage.setImageResource(R.drawable.thumbnail_placeholder);
            } else {
                Uri uri = VintageUtils.getVintageImageUri(vintage);
                Picasso picasso = Picasso.get();
                RequestCreator heartRequest = picasso.load(uri);
                heartRequest.fit();
                heartRequest.placeholder(R.drawable.thumbnail_placeholder);
                Transformation transformationCornerRadiusFive = PicassoHelper.transformationCornerRadiusFive;
                heartRequest.transform(transformationCornerRadiusFive);
                heartRequest.into(holder.wineImage, null);
            }

            // wishlisting
            holder.wishlistCheck.setOnClickListener(new ClickHandler(0, this, holder, topListItem));

            // Unboxes the stored value, and only an explicit true marks the card as wishlisted.
            // The label is set together with the checked state, so a recycled check never keeps an
            // old label.
            if (wishListedByVintageId.containsKey(vintage.getId()) && wishListedByVintageId.get(vintage.getId()) == true) {
                holder.wishlistCheck.setChecked(true);
                holder.wishlistCheck.setText(R.string.wish_listed);
            } else {
                holder.wishlistCheck.setChecked(false);
                holder.wishlistCheck.setText(R.string.add_to_wish);
            }

            // The centre area carries the item and its position, and gets a new click listener on
            // each bind that is tied to this position's vintage and holder.
            holder.centerLayout.setTag(topListItem);
            holder.centerLayout.setTag(R.id.position, position);
            holder.centerLayout.setOnClickListener(new TopListClickListener(this, position, vintage, holder));

            // item trend
            ImageView trendIcon = holder.trendIcon;
            // A smaller rank number is better. Rank 3 after a previous rank of 5 shows the up
            // arrow, rank 5 after 3 shows the down arrow, and an unchanged rank hides the icon. If
            // only one of the two ranks exists the entry counts as new, and with neither the icon
            // is hidden.
            Integer currentRank = topListItem.getRank();
            Integer prevRank = topListItem.getPrevious_rank();
            trendIcon.setVisibility(View.VISIBLE);
            if (currentRank != null || prevRank != null) {
                if (currentRank != null && prevRank != null) {
                    if (currentRank < prevRank) {
                        trendIcon.setImageResource(R.drawable.trend_up);
                    } else if (currentRank > prevRank) {
                        trendIcon.setImageResource(R.drawable.trend_down);
                    } else {
                        trendIcon.setVisibility(View.GONE);
                    }
                } else {
                    trendIcon.setImageResource(R.drawable.trend_new);
                }
            } else {
                trendIcon.setVisibility(View.GONE);
            }

            //item cellar
            holder.cellarCountText.setVisibility(View.GONE);
            if (cellarCountByVintageId.containsKey(vintage.getId()) && cellarCountByVintageId.get(vintage.getId()) > 0) {
                holder.cellarCountText.setVisibility(View.VISIBLE);
                holder.cellarCountText.setText(String.valueOf(cellarCountByVintageId.get(vintage.getId())));
            }
        }

        // up to three reviews of this vintage
        Vintage localVintage = topListItem.getVintage();
        List<Review> reviews = null;
        // Reviews are looked up by the card's vintage id; without a map or an entry, the review
        // section is collapsed below.
        if (reviewsByVintageId != null && reviewsByVintageId.containsKey(localVintage.getId())) {
            reviews = reviewsByVintageId.get(localVintage.getId());
        }

        if (reviews != null && !reviews.isEmpty()) {
            // Keeps only the first three. Copying the sublist leaves the list in the map
            // unchanged, so five stored reviews are still five there.
            if (reviews.size() > 3) {
                reviews = new ArrayList<>(reviews.subList(0, 3));
            }

            holder.commentsLayout.setVisibility(View.VISIBLE);
            // The container height is reset to WRAP_CONTENT so it grows to fit the new rows.
            ViewGroup.LayoutParams params = holder.commentsLayout.getLayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.commentsLayout.setLayoutParams(params);
            holder.commentsLayout.requestLayout();

            LayoutInflater inflater = LayoutInflater.from(activity);

            for (Review review : reviews) {
                // Inflated against the container to get its layout params, but not attached yet;
                // the row is added only after all its views are filled.
                RelativeLayout relativeLayout = (RelativeLayout) inflater.inflate(R.layout.winetipslist_comment_parent_layout, holder.commentsLayout, false);

                RelativeLayout layout = relativeLayout.findViewById(R.id.user_layout);
                ImageView friendIcon = relativeLayout.findViewById(R.id.winetipslist_friendicon_img);
                SpannableTextView userNameAndRatings = relativeLayout.findViewById(R.id.userNameAndRatings);
                Chip ratingsTxt = relativeLayout.findViewById(R.id.relatedUser_rating);
                EllipsizingTextView commentTxt = relativeLayout.findViewById(R.id.winetipslist_comment_txt);
                ImageView featuredIcon = relativeLayout.findViewById(R.id.featured_icon_img);
                TextView followersTxt = relativeLayout.findViewById(R.id.featured_followers_txt);
                // The follower text, the name line and the avatar each carry the review as their
                // tag and this adapter as their listener, which onClick uses to open the
                // reviewer's profile.
                followersTxt.setVisibility(View.VISIBLE);
                followersTxt.setTag(review);
                followersTxt.setOnClickListener(this);

                userNameAndRatings.setTag(review);
                userNameAndRatings.setOnClickListener(this);

                friendIcon.setTag(review);
                friendIcon.setOnClickListener(this);

                User user = review.getReview_user();
                if (user != null) {
                    // no profile link for the current user's own review
                    if (currentUserId == user.getId()) {
                        followersTxt.setOnClickListener(null);
                        userNameAndRatings.setOnClickListener(null);
                        friendIcon.setOnClickListener(null);

                        followersTxt.setTag(null);
                        userNameAndRatings.setTag(null);
                        friendIcon.setTag(null);
                    }
                    // Featured reviewers get a fixed label instead of a follower count. For others
                    // the count picks the plural form, for example 1 follower versus 40 followers.
                    // A count of zero, which is also used when statistics are missing, hides the
                    // line.
                    if (user.getIs_featured()) {
                        followersTxt.setText(activity.getString(R.string.featured_user_review));
                    } else {
                        int followersCount = 0;
                        if (user.getUserStatistics() != null) {
                            followersCount = user.getUserStatistics().getFollowers_count();
                        }
                        followersTxt.setText(activity.getResources().getQuantityString(R.plurals.add_friends_follower_plural, followersCount, followersCount));
                        if (followersCount == 0) {
                            followersTxt.setVisibility(View.GONE);
                        }
                    }
                }

                String vintageYear = localVintage.getYear();

                // The rating chip is shown by default and is hidden below only for a known
                // reviewer with no positive rating.
                ratingsTxt.setVisibility(View.VISIBLE);

                User _user = review.getReview_user();
                double _rating = review.getRating();
                // Without a reviewer, the line shows the name template with an empty name and
                // nothing more.
                if (_user == null) {
                    userNameAndRatings.setText(String.format(activity.getString(R.string.user_name), ""));
                } else {
                    String ratedText;
                    String nameText;
                    String keyword = "";

                    // The name is the "you" text for the current user; otherwise it is the name
                    // template filled with the alias when one is present.
                    if (currentUserId == _user.getId()) {
                        nameText = activity.getString(R.string.you_big_name);
                    } else {
                        String who = keyword;
                        if (!TextUtils.isEmpty(_user.getAlias())) {
                            who = _user.getAlias();
                        }
                        nameText = String.format(activity.getString(R.string.user_name), new Object[]{who});
                    }

                    // This text stays only if ratedText below ends up empty; otherwise ratedText
                    // replaces it.
                    userNameAndRatings.setText(nameText);

                    String reviewYear = review.getReview_vintage().getYear();
                    String seenKeyword = keyword;
                    // Chooses the wording by year. With no review year the generic "rated this
                    // wine" text is used, a review year equal to the card's year gives "rated it",
                    // and a different year gives the edition text with that year. A non-empty
                    // keyword switches to winery wording, either here or in the else branch. Each
                    // string has a first-person variant for the current user.
                    if (TextUtils.isEmpty(seenKeyword) || TextUtils.isEmpty(reviewYear)) {
                        if (currentUserId == _user.getId()) {
                            ratedText = activity.getString(R.string.you_rated_this_wine);
                        } else {
                            ratedText = String.format(activity.getString(R.string.user_name_rated_this_wine), new Object[]{_user.getAlias()});
                        }

                        if (!TextUtils.isEmpty(reviewYear)) {
                            if (reviewYear.equals(vintageYear)) {
                                if (currentUserId == _user.getId()) {
                                    ratedText = activity.getString(R.string.you_rated_it);
                                } else {
                                    ratedText = String.format(activity.getString(R.string.user_name_rated_it), new Object[]{_user.getAlias()});
                                }
                            } else if (currentUserId == _user.getId()) {
                                ratedText = String.format(activity.getString(R.string.you_rated_the_year_edition), new Object[]{reviewYear});
                            } else {
                                ratedText = String.format(activity.getString(R.string.user_name_rated_the_year_edition), new Object[]{_user.getAlias(), reviewYear});
                            }
                        }

                        if (!TextUtils.isEmpty(seenKeyword)) {
                            if (currentUserId == _user.getId()) {
                                ratedText = String.format(activity.getString(R.string.you_rated_wine_from_this_winery), new Object[]{seenKeyword});
                            } else {
                                ratedText = String.format(activity.getString(R.string.user_name_rated_wine_from_this_winery), new Object[]{_user.getAlias(), seenKeyword});
                            }
                        }
                    } else {
                        if (currentUserId == _user.getId()) {
                            ratedText = String.format(activity.getString(R.string.you_rated_wine_from_this_winery), new Object[]{seenKeyword});
                        } else {
                            ratedText = String.format(activity.getString(R.string.user_name_rated_wine_from_this_winery), new Object[]{_user.getAlias(), seenKeyword});
                        }
                    }

                    // A positive rating adds a trailing space to the text and shows the chip with
                    // the formatted rating; zero or less hides the chip.
                    if (_rating > 0.0) {
                        ratedText = ratedText + " ";
                        ratingsTxt.setVisibility(View.VISIBLE);
                        ratingsTxt.setText(com.soltator.views.TextUtils.getRatingString((float)_rating));
                    } else {
                        ratingsTxt.setVisibility(View.GONE);
                    }

                    if (!(TextUtils.isEmpty(ratedText))) {
                        userNameAndRatings.setText(ratedText);
                    }
                }

                // Only reviews tied to an activity make the row clickable, leading to the comment
                // feed in onClick. Other rows are disabled, with tag and listener cleared.
                if (review.getReview_activity() != null) {
                    layout.setTag(review);
                    layout.setOnClickListener(this);
                    layout.setEnabled(true);
                } else {
                    layout.setTag(null);
                    layout.setOnClickListener(null);
                    layout.setEnabled(false);
                }

                // A non-empty note is shown and then passed through the mention helper to format
                // its mentions; an empty note hides the text.
                if (!(TextUtils.isEmpty(review.getNote()))) {
                    commentTxt.setVisibility(View.VISIBLE);
                    commentTxt.setText(review.getNote());
                    MentionTextHelper.getInstance().setMentionText(commentTxt, false);
                } else {
                    commentTxt.setVisibility(View.GONE);
                }

                // The avatar URI tries the image helper first and falls back to the small square
                // variation. A reviewer without an image leaves it null, and Picasso then shows
                // the user placeholder.
                Uri profileImageUrl = null;
                if (user != null && user.getWineImage() != null) {
                    profileImageUrl = VintageUtils.getImageUri(user.getWineImage());
                    if (profileImageUrl == null) {
                        profileImageUrl = user.getWineImage().getVariation_small_square();
                    }
                }

                Picasso picasso = Picasso.get();
                RequestCreator heartRequest = picasso.load(profileImageUrl);
                heartRequest.fit();
                heartRequest.placeholder(PicassoHelper.getUserPlaceholderImage());
                heartRequest.error(PicassoHelper.getUserPlaceholderImage());
                Transformation profileImageTransformation = PicassoHelper.profileImageTransformation;
                heartRequest.transform(profileImageTransformation);
                heartRequest.into(friendIcon, null);

                // Rows are added in review order, so child i of the container belongs to review i
                // for the background step below.
                holder.commentsLayout.addView(relativeLayout);

                featuredIcon.setVisibility(View.GONE);
                if (user != null && user.getIs_featured()) {
                    featuredIcon.setVisibility(View.VISIBLE);
                }
            }

            // Backgrounds depend on the row count. A single row gets all corners rounded. With two
            // or three rows, the first gets top corners and the last gets bottom corners, while a
            // middle row keeps the background from its layout. Indices start at zero because the
            // container was emptied at the start of the bind.
            if (reviews.size() == 1) {
                View childView = holder.commentsLayout.getChildAt(0);
                childView.setBackgroundResource(R.drawable.winetips_comment_layout_bg_with_rounded_corners);
            } else {
                View childView = holder.commentsLayout.getChildAt(0);
                childView.setBackgroundResource(R.drawable.winetips_comment_layout_bg_with_top_rounded);

                childView = holder.commentsLayout.getChildAt(reviews.size() - 1);
                childView.setBackgroundResource(R.drawable.winetips_comment_layout_bg_with_bottom_rounded);
            }

            holder.commentsLayout.requestLayout();
        } else {
            // With no reviews, the section is hidden and any leftover rows are cleared.
            holder.commentsLayout.setVisibility(View.GONE);
            if (holder.commentsLayout.getChildCount() > 0) {
                holder.commentsLayout.removeAllViews();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Routes by view id. The three profile views open the reviewer's profile only when tagged
        // with a review, and the tags are cleared on the current user's own reviews.
        int id = v.getId();

        if (id == R.id.userNameAndRatings || id == R.id.winetipslist_friendicon_img || id == R.id.featured_followers_txt) {
            if (v.getTag() instanceof Review) {
                Review r = (Review)v.getTag();
                if (r.getReview_user() != null) {
                    long userId = r.getReview_user().getId();
                    WineNavigator.openUserProfile(activity, userId);
                }
            }
        } else {
            // The callback is always the fragment passed to the constructor, so the casts below
            // hold.
            ClickCallback cb = callback;
            // The row tag is set together with this listener only for reviews with an activity, so
            // the tag is a Review here. The feed opens with the activity id and its like count,
            // which is zero when statistics are missing.
            if (id == R.id.user_layout) {
                Review r = (Review)v.getTag();
                if (r.getReview_activity() != null) {
                    long activity_id = r.getReview_activity().getId();
                    int likesCount = 0;
                    if (r.getReview_activity().getActivityStatistics() != null) {
                        likesCount = r.getReview_activity().getActivityStatistics().getLikes_count();
                    }

                    TopListDetailsScreenFragment topListFragment = (TopListDetailsScreenFragment)cb;
                    Intent intent = new Intent(topListFragment.getActivity(), CommentFeedActivity.class);
                    intent.putExtra("activity_id", activity_id);
                    intent.putExtra("total_likes", likesCount);
                    topListFragment.startActivity(intent);
                }
            } else if (id == R.id.likeMindedUser_Layout && v.getTag() instanceof Integer) {
                int localId = (Integer)v.getTag();
                TopListDetailsScreenFragment fragment = (TopListDetailsScreenFragment)cb;
                if (localId != 0) {
                    WineNavigator.openUserProfile(fragment.getActivity(), localId);
                }
            }
        }
    }

    /**
     * Assigned first in the constructor. It supplies the inflater, strings, plurals and flag
     * drawables, and the context for profile navigation.
     */
    public final FragmentActivity activity;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(activity).inflate(R.layout.toplist_card_item, parent, false);

        CardViewHolder holder = new CardViewHolder(itemView);
        holder.centerLayout = itemView.findViewById(R.id.center_layout);

        holder.wineTipsCountText = itemView.findViewById(R.id.wineTips_count_txt_for_toplists);

        SpannableTextView userNameAndRatings = itemView.findViewById(R.id.userName);
        RatingBar userRating = itemView.findViewById(R.id.user_rating);
        holder.regionText = itemView.findViewById(R.id.wineTips_wineRegion_txt);
        holder.countryIcon = itemView.findViewById(R.id.country_icon_imageview);
        TextView ratingsInCommonTxt = itemView.findViewById(R.id.ratings_inCommon_txt);
        holder.wineImage = itemView.findViewById(R.id.wine_img);
        holder.wineryNameText = itemView.findViewById(R.id.wineTips_wineryName_txt);
        holder.wineNameText = itemView.findViewById(R.id.wineTips_wineName_txt);
        holder.avgRatingsText = itemView.findViewById(R.id.winetips_AvgRatings_txt);
        holder.totalRatingsText = itemView.findViewById(R.id.total_ratingText);
        holder.avgRatingBar = itemView.findViewById(R.id.avg_rating_bar);
        holder.wishlistCheck = itemView.findViewById(R.id.add_to_wishlist);
        holder.likeMindedLayout = itemView.findViewById(R.id.likeMindedUser_Layout);
        TextView likeMindedUsersTxt = itemView.findViewById(R.id.wineTips_count_txt);
        holder.divider = itemView.findViewById(R.id.divider1);
        holder.commentsLayout = itemView.findViewById(R.id.recommendation_relExp_layout);
        holder.trendIcon = itemView.findViewById(R.id.imgTrend);
        holder.cellarCountText = itemView.findViewById(R.id.txtCellarCount);
        holder.avgPriceText = itemView.findViewById(R.id.avg_price_val_textView);
        holder.buyButton = itemView.findViewById(R.id.toplist_item_buy_button);
        holder.mainLayout = itemView.findViewById(R.id.recommendationCard_mainLayout);
        return holder;
    }
}
