/*
 * Binds one feed card for a GroupedActivities item: up to three rated vintages from its
 * activityItems, a headline and avatar for the user taken from the first item, an optional
 * milestone context label, and an optional story photo with text. bindViewHolder reads the group
 * and looks up users, places, stories and user vintages through DatabaseHelper DAOs. It hands each
 * row to bindVintage, whose returned UserVintage supplies the first row's review note, rating chip
 * and meta line. The story block runs last, so when a story is found its text and headline
 * overwrite the note and rated text set earlier.
 */
package activityfeed;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import adapters.UserRatedCallbacks;
import app.clicks.SwitchClickListener;

import com.google.android.material.chip.Chip;
import com.soltator.CoreApplication;
import com.soltator.activityfeed.R;
import com.soltator.databasemanager.othermodels.ActivityContextType;
import com.soltator.databasemanager.othermodels.Context;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.Place;
import com.soltator.databasemanager.vivinomodels.PriceAvailability;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.Story;
import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.WineImage;
import com.soltator.jsonModels.ActivityItem;
import com.soltator.jsonModels.ActivityItemBase;
import com.soltator.jsonModels.GroupedActivities;
import com.soltator.views.PicassoHelper;
import com.soltator.views.ReviewViewHelper;
import com.soltator.views.SpannableTextView;

import app.locale.LocaleProvider;

import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;

import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.ui2.CountryQueries;
import app.ui2.MentionTextHelper;
import app.ui2.PriceAvailabilityHelper;
import app.ui2.SearchSource;
import app.ui2.UriUtils;
import app.ui2.VintageLauncher;

import soltator.database.DatabaseHelper;

import com.squareup.picasso.Picasso;

/**
 * Feed item for a group of wines rated by one user, optionally with a shared photo.
 */
public final class UserRatedGroupAdapter extends ActivityFeedAdapter<UserRatedGroupAdapter.UserRatedGroupHolder> {

    public static final int viewType = 0;

    public final UserRatedCallbacks callbacks;

    public UserRatedGroupAdapter(DataBindAdapter binderContext, UserRatedCallbacks callbacks, FragmentActivity activity) {
        super(activity, binderContext);
        this.callbacks = callbacks;
    }

    /**
     * Caches the card's child views once per holder so rebinding avoids repeated findViewById
     * calls; itemOne, itemTwo and itemThree are row containers that bindVintage searches for their
     * own image, buy marker and rating views.
     */
    public static final class UserRatedGroupHolder extends ActivityFeedAdapter.ViewHolder {
        public final ImageView avatar;
        public final View featured;
        public final SpannableTextView userRatedText;
        public final SpannableTextView meta;
        public final View triangleDown;
        public final TextView note;
        public final Chip ratingChip;
        public final ImageView storyImage;
        public final TextView seeAllRatings;
        public final View itemOne;
        public final View itemTwo;
        public final View itemThree;
        public final ImageView contextImage;
        public final TextView contextMessage;
        public final View contextDivider;

        public UserRatedGroupHolder(View itemView) {
            super(itemView);

            avatar = itemView.findViewById(R.id.user_image);
            featured = itemView.findViewById(R.id.featured);
            userRatedText = itemView.findViewById(R.id.user_rated);
            itemOne = itemView.findViewById(R.id.item_one);
            itemTwo = itemView.findViewById(R.id.item_two);
            itemThree = itemView.findViewById(R.id.item_three);
            seeAllRatings = itemView.findViewById(R.id.see_all_ratings);
            ratingChip = itemView.findViewById(R.id.rating);
            meta = itemView.findViewById(R.id.meta);
            note = itemView.findViewById(R.id.note);
            triangleDown = itemView.findViewById(R.id.triangle_down);
            contextImage = itemView.findViewById(R.id.context_img);
            contextMessage = itemView.findViewById(R.id.context_message);
            contextDivider = itemView.findViewById(R.id.context_divider);
            storyImage = itemView.findViewById(R.id.story);
        }
    }

    @Override
    public final UserRatedGroupHolder createHolder(ViewGroup parent, View view) {
        LayoutInflater.from(parent.getContext()).inflate(R.layout.feed_item_user_rated_group, parent, true);
        final UserRatedGroupHolder holder = new UserRatedGroupHolder(view);

        // Listeners set here stay with the holder across rebinds, so they are given the holder or
        // adapter rather than a fixed item.
        holder.storyImage.setOnClickListener(new GroupedStoryCommentsClickListener(this, holder));
        // A tap on "see all" expands the group in the feed, as a long press does.
        holder.seeAllRatings.setOnClickListener(v -> {
            // The group is resolved at click time from the holder's current position, so a
            // recycled holder expands the group it now shows, not the one it was created for.
            ActivityItem group = getItem(getAdapterPosition(holder.getAdapterPosition()));
            // Unlike the long-press listener set in bindViewHolder, this path passes a null note.
            new ExpandAllLongClickListener(this, ((GroupedActivities) group.getObject()).activityItems.size(), null, group).onLongClick(v);
        });
        holder.note.setOnClickListener(new SwitchClickListener(25, this, holder));

        return holder;
    }

    @Override
    public final void bindViewHolder(UserRatedGroupHolder holder, int position) {
        super.bindViewHolder(holder, position);

        ActivityItem item = getItem(position);

        // A grouped card shows none of the base card's like, comment, share or count views.
        holder.likeToggle.setVisibility(View.GONE);
        holder.commentText.setVisibility(View.GONE);
        holder.shareText.setVisibility(View.GONE);
        holder.commentCountText.setVisibility(View.GONE);
        holder.likeCountText.setVisibility(View.GONE);
        // The context views are hidden on every bind so a recycled holder does not keep a label
        // from its previous item.
        holder.contextDivider.setVisibility(View.GONE);
        holder.contextImage.setVisibility(View.GONE);
        holder.contextMessage.setVisibility(View.GONE);

        // Get the grouped object data.
        GroupedActivities groupedActivities = (GroupedActivities)item.getObject();
        // The list may be empty; size 0 sends the bind down the reset branch below.
        List<ActivityItem> userVintageList = groupedActivities.activityItems;
        ActivityItemBase activityItemBase = groupedActivities.story;
        int size = userVintageList.size();

        // Check if we have context to show.
        for(ActivityItem userVintageItem : userVintageList) {
            Context context = userVintageItem.context;
            if (context == null) continue;
            // Only milestone contexts are shown, and only the first one found because of the
            // break; the alias comes from the item's subject_id user, or an empty string when that
            // user is not stored locally.
            if (ActivityContextType.milestone.equals(context.type)) {
                User mentionedUser = DatabaseHelper.getUserDao().load(userVintageItem.subject_id);
                UserRatedAdapter.bindContextLabel(activity, userVintageItem, mentionedUser != null ? mentionedUser.getAlias() : "", holder.contextDivider, holder.contextImage, holder.contextMessage);
                break;
            }
        }

        // Populate the first vintage separately, since that will be bound down in the meta area.
        ActivityItem firstItem = size > 0 ? userVintageList.get(0) : null;
        // Null when the group is empty or when the first item's subject is not in the local user
        // table.
        User user = firstItem != null ? DatabaseHelper.getUserDao().load(firstItem.subject_id) : null;

        View itemOne = holder.itemOne;
        View triangleDown = holder.triangleDown;
        ImageView avatar = holder.avatar;
        SpannableTextView meta = holder.meta;
        TextView note = holder.note;
        SpannableTextView userRatedText = holder.userRatedText;
        // Carries the first row's review note to the long-press expand listener; stays null when
        // there is no first row or no review.
        String menuNote = null;

        // Bind the first item.
        if (1 <= size) {
            // If the first row's UserVintage is not found, the bind stops here and rows two and
            // three, the see-all label and the story keep whatever the holder showed before.
            final UserVintage userVintage = bindVintage(itemOne, firstItem);
            if (userVintage == null) {
                return;
            }
            if (user != null) {
                // Compares the vintage's owner id with the signed-in user to choose between the
                // "you rated" and "user rated" strings.
                boolean isCurrentUser = userVintage.getUser_id() == CoreApplication.getCurrentUserId();
                bindUserAvatar(activity, user, userVintage, holder.featured, holder.avatar);

                // With three items and another user, the string gets the user's alias and 3; for
                // the signed-in user only the count 3 is passed.
                String ratedText = !isCurrentUser
                        ? holder.itemView.getContext().getString(R.string.user_rated_x_wines, user.getAlias(), size)
                        : holder.itemView.getContext().getString(R.string.you_rated_x_wines, size);
                if (!isCurrentUser) {
                    userRatedText.setClickable(true);
                    userRatedText.setOnTextClickedListener(new GroupedStoryUserClickListener(this, user));
                } else { // don't allow people to click & view themselves
                    userRatedText.setClickable(false);
                    userRatedText.setOnTextClickedListener(null);
                }
                userRatedText.setText(ratedText);
                userRatedText.setVisibility(View.VISIBLE);
            } else {
                // Cancelling first stops a still-running avatar load for the previous item from
                // replacing the placeholder.
                Picasso.get().cancelRequest(avatar);
                avatar.setImageResource(R.drawable.ic_user_placeholder_round);
                avatar.setOnClickListener(null);
                userRatedText.setClickable(false);
                userRatedText.setOnTextClickedListener(null);
                // INVISIBLE rather than GONE keeps the headline's space so the card layout does
                // not shift.
                userRatedText.setVisibility(View.INVISIBLE);
            }

            Review userReview = userVintage.getLocal_review();
            if (userReview != null) {
                menuNote = userReview.getNote();

                // The note and its pointer triangle are shown together only for a non-empty note;
                // mention formatting is applied after the text is set.
                if (!TextUtils.isEmpty(menuNote)) {
                    triangleDown.setVisibility(View.VISIBLE);
                    note.setVisibility(View.VISIBLE);
                    note.setText(menuNote);
                    MentionTextHelper.getInstance().setMentionText(note, true);
                } else {
                    triangleDown.setVisibility(View.GONE);
                    note.setVisibility(View.GONE);
                }

                float rating = userReview.getRating();
                Date createdAt = userReview.getCreated_at();
                // The chip and meta line need both a positive rating and a creation date; a rating
                // of 0 hides them while keeping their space.
                if (rating > 0 && createdAt != null) {
                    Date createdAt2 = userVintage.getLocal_review().getCreated_at();
                    Locale locale = LocaleProvider.getInstance().getLocale();
                    android.content.Context context = activity;
                    // Turns the review's creation date into a display time string for the current
                    // locale.
                    final String tString = com.soltator.views.TextUtils.getTime(createdAt2, locale, context);
                    final Chip ratingChip = holder.ratingChip;
                    Place place = null;
                    // The place is looked up only when the vintage has a scan location id; with a
                    // place, meta reads as the time plus the place name, otherwise the time alone.
                    if (userVintage.getScan_location_id() != null) {
                        place = DatabaseHelper.getPlaceDao().load(userVintage.getScan_location_id());
                    }
                    if(place != null) {
                        meta.setText(context.getString(R.string.feed_user_rated_meta_location,
                                tString,
                                place.getName()));
                    } else {
                        meta.setText(tString);
                    }
                    ReviewViewHelper.setRatingTextAndIcon(ratingChip, rating);
                    ratingChip.setVisibility(View.VISIBLE);
                    meta.setVisibility(View.VISIBLE);
                } else {
                    holder.ratingChip.setVisibility(View.INVISIBLE);
                    meta.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            // An empty group resets every first-row view, including the avatar and its pending
            // load, so no data from a recycled item remains.
            itemOne.setVisibility(View.GONE);
            Picasso.get().cancelRequest(avatar);
            avatar.setImageResource(R.drawable.ic_user_placeholder_round);
            avatar.setOnClickListener(null);
            userRatedText.setClickable(false);
            userRatedText.setOnTextClickedListener(null);
            userRatedText.setVisibility(View.INVISIBLE);
            meta.setVisibility(View.INVISIBLE);
            triangleDown.setVisibility(View.GONE);
            note.setVisibility(View.GONE);
        }

        // Bind item two, if present.
        View itemTwo = holder.itemTwo;
        if (2 <= size) {
            // bindVintage returns null before touching the row when its record is missing, so in
            // that case this row's visibility is left as it was.
            bindVintage(itemTwo, userVintageList.get(1));
        } else {
            itemTwo.setVisibility(View.GONE);
        }

        // Bind item three, if present.
        View itemThree = holder.itemThree;
        // At most three rows are shown; the see-all label below still counts every item in the
        // group.
        if (3 <= size) {
            bindVintage(itemThree, userVintageList.get(2));
        } else {
            itemThree.setVisibility(View.GONE);
        }

        // See-all label with the number of ratings.
        holder.seeAllRatings.setText(holder.itemView.getContext().getString(R.string.see_all_x_ratings, size));

        final String finalMenuNote = menuNote;
        // Rebuilt on each bind so the long press uses this item's size and the first row's note.
        holder.seeAllRatings.setOnLongClickListener(new ExpandAllLongClickListener(this, size, finalMenuNote, item));

        // Load the itemImage.
        ImageView story = holder.storyImage;
        // The story is optional; without a stored Story the photo is hidden and the review note
        // set above is kept.
        if (activityItemBase != null) {
            Story storyObj = DatabaseHelper.getStoryDao().load(activityItemBase.object_id);
            if (storyObj != null) {
                WineImage image = storyObj.getWineImage();

                boolean isLocal = image.getLocation().indexOf("file://") != -1;
                String imageUrl = image.getLocation();
                imageUrl = isLocal ? imageUrl : UriUtils.withHttpsScheme(imageUrl);

                // With a placeholder, PicassoHelper shows a blurred placeholder before the full
                // image; without one the image loads directly.
                if (image.getPlaceholder() != null) {
                    PicassoHelper.loadBlurredImage(image.getPlaceholder().toString(), imageUrl, story, null);
                } else {
                    Picasso.get().load(imageUrl).into(story);
                }

                story.setVisibility(View.VISIBLE);

                // Bind the story text
                String text = storyObj.getText();
                // Story text replaces any review note in the same view; empty story text hides the
                // note even if a review note was shown.
                if (!TextUtils.isEmpty(text)) {
                    note.setText(text);
                    note.setVisibility(View.VISIBLE);
                    MentionTextHelper.getInstance().setMentionText(note, true);
                } else {
                    note.setVisibility(View.GONE);
                }

                // Story headline
                if(user != null && CoreApplication.getCurrentUserId() == user.getId()) {
                    // This check uses the loaded user's id; when the user is null the headline set
                    // earlier is left unchanged.
                    userRatedText.setText(holder.itemView.getContext().getString(R.string.you_shared_a_photo_and_rated_x_wines, size));
                } else if (user != null) {
                    userRatedText.setText(holder.itemView.getContext().getString(R.string.user_shared_a_photo_and_rated_x_wines, user.getAlias(), size));
                }

                // The pointer triangle goes with a review note, so it is hidden whenever a story
                // is shown.
                triangleDown.setVisibility(View.GONE);

            } else {
                story.setVisibility(View.GONE);
            }
        } else {
            story.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the UserVintage whose id equals item.object_id and fills one row: thumbnail, rating,
     * buy marker and a click that opens the vintage. Returns null, changing no views, when no
     * record matches.
     */
    public final UserVintage bindVintage(final View itemView, final ActivityItem item) {
        org.greenrobot.greendao.query.QueryBuilder queryBuilder = DatabaseHelper.getUserVintageDao().queryBuilder();
        // An empty WhereCondition array fills the varargs parameter, so the id match is the only
        // condition.
        queryBuilder.where(UserVintageDao.Properties.Id.eq(item.object_id), new org.greenrobot.greendao.query.WhereCondition[0]);
        UserVintage userVintage = (UserVintage) queryBuilder.unique();

        if (userVintage == null) {
            return null;
        }

        itemView.setVisibility(View.VISIBLE);

        ImageView image = itemView.findViewById(R.id.image);
        View buyStar = itemView.findViewById(R.id.vc_buy);
        TextView rating = itemView.findViewById(R.id.rating);

        LabelScan scan = userVintage.getLabelScan();
        WineImage wineImage = null;
        // The label scan's image is preferred; the local vintage's image is the fallback, and
        // wineImage stays null when neither exists.
        if (scan != null && null != scan.getWineImage()) {
            wineImage = scan.getWineImage();
        } else if (userVintage.getLocal_vintage() != null) {
            wineImage = userVintage.getLocal_vintage().getWineImage();
        }

        // Only the large variation is loaded; when it is absent the placeholder drawable is loaded
        // with the same corner transform, fit and crop, so both cases look alike and any earlier
        // request for this ImageView is replaced.
        if (wineImage != null && wineImage.getVariation_large() != null) {
            com.squareup.picasso.RequestCreator request = Picasso.get().load(wineImage.getVariation_large());
            request.placeholder(R.drawable.thumbnail_placeholder_square);
            request.transform(PicassoHelper.transformationCornerRadiusFive);
            request.fit();
            request.centerCrop();
            request.into(image, null);
        } else {
            com.squareup.picasso.RequestCreator request = Picasso.get().load(R.drawable.thumbnail_placeholder_square);
            request.transform(PicassoHelper.transformationCornerRadiusFive);
            request.fit();
            request.centerCrop();
            request.into(image, null);
        }

        // The rating text appears only when a local review exists.
        if (userVintage.getLocal_review() != null) {
            rating.setVisibility(View.VISIBLE);
            rating.setText(com.soltator.views.TextUtils.getRatingString(userVintage.getLocal_review().getRating()));
        } else {
            rating.setVisibility(View.GONE);
        }

        Vintage vintage = userVintage.getLocal_vintage();
        PriceAvailability priceAvailability = null;

        if(vintage != null) {
            priceAvailability = vintage.getPriceAvailability();
        }

        // The buy marker needs all four: a shop-market country, price data, a market price and a
        // market price type in ALLOWED_PRICE_TYPES; any missing piece hides it.
        if (CountryQueries.isCountryInShopMarkets() && priceAvailability != null && priceAvailability.getMarketPrice() != null && PriceAvailabilityHelper.ALLOWED_PRICE_TYPES.contains(priceAvailability.getMarketPrice().getType())) {
            buyStar.setVisibility(View.VISIBLE);
        } else {
            buyStar.setVisibility(View.GONE);
        }

        // A row of the group opens its vintage's page.
        itemView.setOnClickListener(v -> {
            // A null or 0 vintage id makes the row click do nothing.
            if (userVintage.getVintage_id() == null || userVintage.getVintage_id().longValue() == 0) {
                return;
            }
            VintageLauncher vintageLauncher = new VintageLauncher(activity);
            vintageLauncher.setVintageId(userVintage.getVintage_id());
            vintageLauncher.setLabelScan(userVintage.getLabelScan());
            // Tags the opened vintage page as launched from the news feed.
            vintageLauncher.screen = SearchSource.NEWSFEED;
            vintageLauncher.openVintageDetails();
        });

        return userVintage;
    }

}
