/*
 * Binds the feed rows saying that someone rated a wine, drawing nearly everything from the local
 * greenDAO database. Each row's ActivityItem.object_id is the primary id of a UserVintage; its
 * vintage, review, label scan, scan place and statistics fill the row. The author is loaded
 * separately by subject_id for the title, avatar and context banner. createHolder wires the clicks
 * once per holder, and bindViewHolder first resets every optional view and then turns on only what
 * the item has. The base class's listener field picks the image sizing in both methods, and
 * selectionEnabled picks the source reported when a vintage is opened.
 */
package activityfeed;

import app.ui.AppHelpers;
import app.ui.VintageCheckedListener;
import app.ui.ViewClickListener;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.soltator.CoreApplication;
import com.soltator.activityfeed.R;
import com.soltator.databasemanager.othermodels.ActivityContextType;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.Place;
import com.soltator.databasemanager.vivinomodels.PriceAvailability;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.VintageStatistics;
import com.soltator.databasemanager.vivinomodels.WineImage;
import com.soltator.databasemanager.vivinomodels.WineStyle;
import com.soltator.databasemanager.vivinomodels.WineStyleLevel;
import com.soltator.jsonModels.ActivityItem;
import com.soltator.jsonModels.ActivityItemBase;
import com.soltator.views.FancyPriceView;
import com.soltator.views.PicassoHelper;
import com.soltator.views.ReviewViewHelper;
import com.soltator.views.SpannableTextView;
import com.soltator.views.ViewUtils;

import java.util.Date;
import java.util.Locale;

import org.greenrobot.greendao.DaoException;

import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;
import on.DisplayFormat;
import soltator.database.DatabaseHelper;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;
import app.ui2.ColorUtils;
import app.ui2.CountryQueries;
import app.ui2.MentionTextHelper;
import app.ui2.PriceAvailabilityHelper;
import app.ui2.SearchSource;
import app.ui2.VintageLauncher;
import model.VintageUtils;
import app.locale.LocaleProvider;
import app.errors.FormatException;

public final class UserRatedAdapter extends ActivityFeedAdapter<UserRatedAdapter.ViewHolder> {
    public static final int DEFAULT_FLAG2 = 0;
    /**
     * When true, openRatedVintage reports NOTIFICATION_CENTER as the source instead of NEWSFEED.
     */
    public boolean selectionEnabled = false;
    /**
     * Passed to TextUtils.getTime to format the review's creation time in the meta line.
     */
    public final DisplayFormat timeFormatter;

    /**
     * Looks up each view of the row once per holder so that binding does no findViewById calls.
     * The wishlist toggle comes from the base holder.
     */
    public static final class ViewHolder extends ActivityFeedAdapter.ViewHolder {
        public final ImageView avgPriceIcon;
        public final TextView avgRatingText;
        public final FancyPriceView buyPrice;
        public final ImageView contextImage;
        public final View contextDivider;
        public final TextView contextMessage;
        public final ImageView countryIcon;
        public final View noteContainer;
        public final SpannableTextView title;
        public final ImageView image;
        public final ImageView userImage;
        public final ImageView featuredIcon;
        public final TextView locationText;
        public final SpannableTextView metaText;
        public final TextView noteText;
        public final TextView priceText;
        public final TextView ratingText;
        public final TextView wineText;
        public final TextView wineryText;
        public final ImageView avgRatingIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            this.image = itemView.findViewById(R.id.image);
            this.userImage = itemView.findViewById(R.id.user_image);
            this.buyPrice = itemView.findViewById(R.id.buy);
            this.featuredIcon = itemView.findViewById(R.id.featured);
            this.title = itemView.findViewById(R.id.title);
            this.ratingText = itemView.findViewById(R.id.rating);
            this.metaText = itemView.findViewById(R.id.meta);
            this.noteText = itemView.findViewById(R.id.note);
            this.wineryText = itemView.findViewById(R.id.winery);
            this.wineText = itemView.findViewById(R.id.wine);
            this.locationText = itemView.findViewById(R.id.location);
            this.avgRatingText = itemView.findViewById(R.id.avg_rating);
            this.priceText = itemView.findViewById(R.id.price);
            this.countryIcon = itemView.findViewById(R.id.country_icon_imageview);
            this.avgRatingIcon = itemView.findViewById(R.id.avgrating_icon_imageview);
            this.avgPriceIcon = itemView.findViewById(R.id.avgprice_icon_imageview);
            this.contextImage = itemView.findViewById(R.id.context_img);
            this.contextMessage = itemView.findViewById(R.id.context_message);
            this.contextDivider = itemView.findViewById(R.id.context_divider);
            this.noteContainer = itemView.findViewById(R.id.note_container);
        }
    }

    public UserRatedAdapter(DataBindAdapter adapter, FragmentActivity activity, DisplayFormat timeFormatter) {
        super(activity, adapter);
        this.timeFormatter = timeFormatter;
    }

    // The current user's entry for the given vintage, if any
    public static UserVintage findUserVintageByVintageId(long vintageId) {
        QueryBuilder queryBuilder = DatabaseHelper.getUserVintageDao().queryBuilder();
        WhereCondition.PropertyCondition userCondition = AppHelpers.getCurrentUserEntity(UserVintageDao.Properties.User_id);
        WhereCondition[] conditions = {UserVintageDao.Properties.Vintage_id.eq(vintageId)};
        queryBuilder.where(userCondition, conditions);
        queryBuilder.limit(1);
        return (UserVintage) queryBuilder.unique();
    }

    @Override
    public final ViewHolder createHolder(ViewGroup parent, View view) {
        LayoutInflater.from(parent.getContext()).inflate(R.layout.feed_item_user_rated, parent, true);
        ViewHolder holder = new UserRatedAdapter.ViewHolder(view);
        holder.buyPrice.setOnClickListener(v -> openRatedVintage(holder));
        holder.wishlistToggle.setOnCheckedChangeListener(new VintageCheckedListener(1, this, holder, view));
        // Opens the comment feed for the activity item's own id, not the vintage's, using the
        // holder's position at tap time.
        holder.noteText.setOnClickListener(v -> ActivityFeedAdapter.openCommentFeed(v.getContext(), getItem(getAdapterPosition(holder.getAdapterPosition())).id));
        // With a listener set, the image height wraps its content. This pairs with the Picasso
        // branch in bindViewHolder that skips fit() and centerCrop(), which need a fixed size.
        if(listener != null) {
            View image = holder.image;
            ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            image.setLayoutParams(layoutParams);
        }

        return holder;
    }

    @Override
    public final void bindViewHolder(ViewHolder holder, int position) {
        super.bindViewHolder(holder, position);
        ImageView avgPriceIcon = holder.avgPriceIcon;
        TextView priceText = holder.priceText;
        ActivityItem item = this.getItem(position);
        // Holders are recycled, so the image and optional views are reset to the placeholder or
        // GONE first. Later steps only turn on what this item has; without the reset a row
        // could show the previous item's price, note or average.
        Picasso.get().cancelRequest(holder.image);
        holder.image.setImageResource(R.drawable.thumbnail_placeholder_square);
        holder.image.setOnClickListener(null);
        holder.wineryText.setVisibility(View.GONE);
        holder.wineText.setVisibility(View.GONE);
        holder.avgRatingText.setVisibility(View.GONE);
        holder.noteContainer.setVisibility(View.GONE);
        holder.noteText.setVisibility(View.GONE);
        holder.buyPrice.setVisibility(View.GONE);
        holder.ratingText.setVisibility(View.GONE);
        holder.metaText.setVisibility(View.GONE);
        holder.locationText.setVisibility(View.GONE);
        holder.countryIcon.setVisibility(View.GONE);
        priceText.setVisibility(View.GONE);
        avgPriceIcon.setVisibility(View.GONE);
        holder.avgRatingIcon.setVisibility(View.GONE);
        // Loads the rated entry by primary id equal to item.object_id. If no entry is found, only
        // the author, context and title parts run below, and every wine view stays in its reset
        // state.
        QueryBuilder queryBuilder = DatabaseHelper.getUserVintageDao().queryBuilder();
        WhereCondition idCondition = UserVintageDao.Properties.Id.eq(item.object_id);
        queryBuilder.where(idCondition, new WhereCondition[0]);
        UserVintage userVintage = (UserVintage) queryBuilder.unique();
        Resources resources = activity.getResources();
        // Stays false unless the entry belongs to the current user; when true, the title reads
        // "you rated" with no profile link.
        boolean isOwnRating = false;
        if(userVintage != null) {
            long currentUserId = CoreApplication.getCurrentUserId();
            if(userVintage.getUser_id() == currentUserId) {
                isOwnRating = true;
            }

            Vintage vintage = userVintage.getLocal_vintage();
            if(vintage != null) {
                long vintageId = vintage.getId();
                // A second query is needed because the rated entry may belong to another user. The
                // toggle shows whether the current user's own entry for the same vintage has a
                // wishlisted_at time.
                UserVintage userVintage2 = UserRatedAdapter.findUserVintageByVintageId(vintageId);
                boolean wishListedAt = userVintage2 != null && userVintage2.getWishlisted_at() != null ? true : false;
                holder.wishlistToggle.setChecked(wishListedAt);
                PriceAvailability priceAvailability = vintage.getPriceAvailability();
                // The buy price appears only when the country is one of the shop markets, a market
                // price exists and its type is in ALLOWED_PRICE_TYPES. Otherwise it stays GONE
                // from the reset.
                if(CountryQueries.isCountryInShopMarkets() && priceAvailability != null && priceAvailability.getMarketPrice() != null && PriceAvailabilityHelper.ALLOWED_PRICE_TYPES.contains(priceAvailability.getMarketPrice().getType())) {
                    holder.buyPrice.setVisibility(View.VISIBLE);
                    holder.buyPrice.setPrice(priceAvailability.getMarketPrice().getAmount(), priceAvailability.getCurrency());
                }

                String wineName = VintageUtils.getWineName(userVintage.getLocal_vintage());
                TextView wineText = holder.wineText;
                if(!TextUtils.isEmpty(((CharSequence)wineName))) {
                    wineText.setText(wineName);
                    holder.wineText.setVisibility(View.VISIBLE);
                }
                else {
                    wineText.setVisibility(View.GONE);
                }

                String wineryName = VintageUtils.getWineryName(userVintage.getLocal_vintage());
                TextView wineryText = holder.wineryText;
                if(!TextUtils.isEmpty(((CharSequence)wineryName))) {
                    wineryText.setText(wineryName);
                    holder.wineryText.setVisibility(View.VISIBLE);
                }
                else {
                    wineryText.setVisibility(View.GONE);
                }

                String wineCountry = VintageUtils.getCountryCode(userVintage.getLocal_vintage());
                String wineRegion = VintageUtils.getRegionName(userVintage.getLocal_vintage());
                if(TextUtils.isEmpty(((CharSequence)wineCountry))) {
                    holder.locationText.setVisibility(View.GONE);
                    holder.countryIcon.setVisibility(View.GONE);
                }
                else {
                    // A Locale with an empty language turns the country code into a country name
                    // in the app's locale. The flag is shown whenever the code is non-empty, even
                    // if no name comes back, in which case the location text is hidden.
                    String localizedCountry = new Locale("", wineCountry).getDisplayCountry(LocaleProvider.getInstance().getLocale());
                    holder.countryIcon.setImageDrawable(ViewUtils.getCountryFlagDrawable(activity, wineCountry));
                    holder.countryIcon.setVisibility(View.VISIBLE);
                    if(!TextUtils.isEmpty(((CharSequence)localizedCountry))) {
                        // A non-empty region is passed with ", " through AppHelpers.concatStrings
                        // before the country name is appended. Without a region, only the country
                        // name is shown.
                        if(!TextUtils.isEmpty(((CharSequence)wineRegion))) {
                            wineRegion = AppHelpers.concatStrings(wineRegion, ", ");
                        }

                        wineRegion += localizedCountry;
                        holder.locationText.setText(wineRegion);
                        holder.locationText.setVisibility(View.VISIBLE);
                    }
                    else {
                        holder.locationText.setVisibility(View.GONE);
                    }
                }

                // If building the price text throws FormatException or DaoException, the price and
                // its icon are hidden instead of the bind failing.
                try {
                    String averagePrice = PriceAvailabilityHelper.getVintagePriceText(userVintage.getLocal_vintage(), false);
                    if(!TextUtils.isEmpty(((CharSequence)averagePrice))) {
                        avgPriceIcon.setVisibility(View.VISIBLE);
                        priceText.setText(averagePrice);
                        priceText.setVisibility(View.VISIBLE);
                    }
                    else {
                        priceText.setVisibility(View.GONE);
                        avgPriceIcon.setVisibility(View.GONE);
                    }
                }
                catch(FormatException | DaoException e) {
                    priceText.setVisibility(View.GONE);
                    avgPriceIcon.setVisibility(View.GONE);
                }

                VintageStatistics vintageStatistics = userVintage.getLocal_vintage().getLocal_statistics();
                ImageView avgRatingIcon = holder.avgRatingIcon;
                // The average is shown only when statistics exist and the average is above zero; a
                // null or 0 average hides both views. It is shown as String.valueOf the stored
                // number, so 3.8 becomes "3.8".
                if(vintageStatistics != null && userVintage.getLocal_vintage().getLocal_statistics().getRatings_average() != null && userVintage.getLocal_vintage().getLocal_statistics().getRatings_average().floatValue() > 0f) {
                    holder.avgRatingText.setText(String.valueOf(userVintage.getLocal_vintage().getLocal_statistics().getRatings_average()));
                    holder.avgRatingText.setVisibility(View.VISIBLE);
                    avgRatingIcon.setVisibility(View.VISIBLE);
                }
                else {
                    holder.avgRatingText.setVisibility(View.GONE);
                    avgRatingIcon.setVisibility(View.GONE);
                }

                LabelScan labelScan = userVintage.getLabelScan();
                WineImage universalWineImage;
                // The image from the entry's own label scan is used before the vintage's stock
                // image.
                if(labelScan != null && labelScan.getWineImage() != null) {
                    universalWineImage = labelScan.getWineImage();
                }
                else {
                    universalWineImage = vintage.getWineImage();
                }

                // With no image, or no large variation, the placeholder set during the reset
                // stays.
                if(universalWineImage != null && universalWineImage.getVariation_large() != null) {
                    // Both branches use the same placeholder and corner-radius transformation.
                    // Only the fixed-size case, with no listener, adds fit() and centerCrop() to
                    // fill the view; the listener case relies on the wrap-content height set in
                    // createHolder.
                    if(listener != null) {
                        RequestCreator request = Picasso.get().load(universalWineImage.getVariation_large());
                        request.placeholder(R.drawable.thumbnail_placeholder_square);
                        Transformation transformation = PicassoHelper.transformationCornerRadiusFive;
                        request.transform(transformation);
                        request.into(holder.image, null);
                    }
                    else {
                        RequestCreator request = Picasso.get().load(universalWineImage.getVariation_large());
                        request.placeholder(R.drawable.thumbnail_placeholder_square);
                        Transformation transformation = PicassoHelper.transformationCornerRadiusFive;
                        request.transform(transformation);
                        request.fit();
                        request.centerCrop();
                        request.into(holder.image, null);
                    }
                }
            }

            // The image becomes clickable only when the entry has a non-zero vintage id. Otherwise
            // it keeps the null listener set during the reset.
            if(userVintage.getVintage_id() != null && userVintage.getVintage_id().longValue() != 0) {
                holder.image.setOnClickListener(new ViewClickListener(2, this, userVintage, holder));
            }

            Review review = userVintage.getLocal_review();
            if(review != null) {
                float rating = review.getRating();
                Date createdAt = review.getCreated_at();
                // A zero rating or missing date hides rating and meta with INVISIBLE, which
                // keeps their space in the row.
                if(rating > 0f && createdAt != null) {
                    // The formatted creation time is wrapped, together with the scan place's name,
                    // by the feed_user_rated_meta_location string when the entry has a scan
                    // location that still loads.
                    String time = com.soltator.views.TextUtils.getTime(createdAt, LocaleProvider.getInstance().getLocale(), holder.metaText.getContext(), this.timeFormatter);
                    Place loadScanLocation = null;
                    if(userVintage.getScan_location_id() != null) {
                        loadScanLocation = DatabaseHelper.getPlaceDao().load(userVintage.getScan_location_id());
                    }

                    if(loadScanLocation != null) {
                        time = resources.getString(R.string.feed_user_rated_meta_location, new Object[]{time, loadScanLocation.getName()});
                    }

                    holder.metaText.setText(time);
                    ReviewViewHelper.setRatingTextAndIcon(holder.ratingText, rating);
                    holder.noteContainer.setVisibility(View.VISIBLE);
                    holder.ratingText.setVisibility(View.VISIBLE);
                    holder.metaText.setVisibility(View.VISIBLE);
                }
                else {
                    // INVISIBLE rather than GONE keeps the space of the rating and meta in the
                    // row.
                    holder.ratingText.setVisibility(View.INVISIBLE);
                    holder.metaText.setVisibility(View.INVISIBLE);
                }

                // The note is shown whenever it is non-empty, even when the rating and meta were
                // made invisible above. Mention spans are applied after the text is set, and then
                // the rating offset is laid out.
                String note = review.getNote();
                if(!TextUtils.isEmpty(((CharSequence)note))) {
                    holder.noteContainer.setVisibility(View.VISIBLE);
                    holder.noteText.setVisibility(View.VISIBLE);
                    holder.noteText.setText(note);
                    MentionTextHelper.getInstance().setMentionText(holder.noteText, bindItem);
                    ReviewViewHelper.setReviewTextWithRatingAndVintageOffset(holder.noteText, holder.ratingText, null, null);
                }
            }
            else {
                // With no review, the meta line is invisible and the rating text stays GONE from
                // the reset.
                holder.metaText.setVisibility(View.INVISIBLE);
            }
        }

        // The author is loaded by subject_id whether or not an entry was found. When the author is
        // missing, the context label and avatar are not bound here.
        User user = DatabaseHelper.getUserDao().load(item.subject_id);
        if(user != null) {
            bindContextLabel(activity, item, user.getAlias(), holder.contextDivider, holder.contextImage, holder.contextMessage);
            this.bindUserAvatar(activity, user, userVintage, holder.featuredIcon, holder.userImage);
        }

        SpannableTextView title = holder.title;
        String text = "";
        // The own-rating or unknown-author case uses the plain "you rated" title and removes any
        // click handler left over from recycling. Otherwise the author's alias is put into the
        // title, which opens their profile on a tap.
        if(isOwnRating || user == null) {
            text = resources.getString(R.string.feed_you_rated_title);
            title.setClickable(false);
            title.setOnTextClickedListener(null);
        }
        else {
            text = resources.getString(R.string.feed_user_rated_title, new Object[]{user.getAlias()});
            title.setClickable(true);
            title.setOnTextClickedListener(new UserProfileClickListener(this, user));
        }

        title.setText(((CharSequence)text));
    }

    /**
     * Queries the entry again from the holder's current position, so a click after the list
     * changed resolves the row that is shown now. Returns null when the entry is gone.
     */
    public final UserVintage findUserVintageForPosition(ViewHolder holder) {
        ActivityItem item = this.getItem(this.getAdapterPosition(holder.getAdapterPosition()));
        QueryBuilder queryBuilder = DatabaseHelper.getUserVintageDao().queryBuilder();
        WhereCondition idEq = UserVintageDao.Properties.Id.eq(item.object_id);
        queryBuilder.where(idEq, new WhereCondition[0]);
        return (UserVintage) queryBuilder.unique();
    }

    /**
     * The buy price opens the rated vintage's page, where it can be bought. A row whose entry is
     * gone or has no vintage id does nothing.
     */
    public final void openRatedVintage(ViewHolder holder) {
        UserVintage userVintage = findUserVintageForPosition(holder);
        if(userVintage == null || userVintage.getVintage_id() == null || userVintage.getVintage_id().longValue() == 0) {
            return;
        }

        VintageLauncher vintageLauncher = new VintageLauncher(activity);
        vintageLauncher.setVintageId(userVintage.getVintage_id());
        vintageLauncher.setLabelScan(userVintage.getLabelScan());
        vintageLauncher.screen = selectionEnabled ? SearchSource.NOTIFICATION_CENTER : SearchSource.NEWSFEED;
        vintageLauncher.openVintageDetails();
    }

    /**
     * Shows the divider, image and message for one of two banner kinds, a milestone or a style
     * level, and hides all three when the context is null or matches neither. The message uses the
     * "you" wording when the activity's subject is the current user, and the passed-in name
     * otherwise.
     */
    public static void bindContextLabel(FragmentActivity activity, ActivityItem item, String userName, View contextDivider, ImageView contextImage, TextView contextMessage) {
        if(item.context != null) {
            contextDivider.setVisibility(View.VISIBLE);
            contextImage.setVisibility(View.VISIBLE);
            contextMessage.setVisibility(View.VISIBLE);
            // A value of 1 gets the latest-vintage badge and any other value the top-rated badge.
            // The same value goes through ColorUtils.getOrdinalSuffix into the message text.
            if(ActivityContextType.milestone.equals(item.context.type)) {
                int badgeIcon = R.drawable.ic_badge_toprated_28dp;
                if(item.context.parameters.value == 1) {
                    badgeIcon = R.drawable.ic_badge_latestvintage_28dp;
                }

                contextImage.setImageResource(badgeIcon);
                String ordinalSuffix = ColorUtils.getOrdinalSuffix(item.context.parameters.value);
                if(CoreApplication.getCurrentUserId() == item.subject_id) {
                    contextMessage.setText(((CharSequence)activity.getString(R.string.this_is_your_xth_winerating, new Object[]{ordinalSuffix})));
                }
                else {
                    contextMessage.setText(((CharSequence)activity.getString(R.string.this_is_users_xth_winerating, new Object[]{userName, ordinalSuffix})));
                }
            }
            else if(item.context.parameters != null && item.context.parameters.style_id != 0) {
                WineStyleLevel level = DatabaseHelper.getDaoSession().getWineStyleLevelDao().load(item.context.parameters.level_id);
                String styleName = "";
                String levelName = level != null ? level.getName() : styleName;
                WineStyle wineStyle = DatabaseHelper.getWineStyleDao().load(item.context.parameters.style_id);
                if(wineStyle != null) {
                    styleName = wineStyle.getName();
                }

                int levelIcon = R.drawable.icon_rosette_28dp;
                // Only the level named exactly "Ambassador" gets the honour icon; every other
                // level gets the rosette.
                if(levelName.equals("Ambassador")) {
                    levelIcon = R.drawable.icon_honour_28dp;
                }

                contextImage.setImageResource(levelIcon);
                if(CoreApplication.getCurrentUserId() == item.subject_id) {
                    contextMessage.setText(((CharSequence)activity.getString(R.string.you_are_an_levelname_of_stylename, new Object[]{levelName, styleName})));
                }
                else {
                    // If formatting the other-user message throws, the exception is dropped and
                    // the message keeps its earlier text.
                    try {
                        contextMessage.setText(((CharSequence)activity.getString(R.string.user_is_an_levelname_of_stylename, new Object[]{userName, levelName, styleName})));
                    }
                    catch(Exception ignored) {
                    }
                }

                // These returns skip the hiding at the end, which is only for a null context.
                return;
            }
            else {
                contextDivider.setVisibility(View.GONE);
                contextImage.setVisibility(View.GONE);
                contextMessage.setVisibility(View.GONE);
            }

            return;
        }

        contextDivider.setVisibility(View.GONE);
        contextImage.setVisibility(View.GONE);
        contextMessage.setVisibility(View.GONE);
    }

    
}
