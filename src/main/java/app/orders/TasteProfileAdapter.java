/*
 * Lists CartItem2 rows, each showing name, rating summary, type and country. When rows exist and
 * emptyStateType is set, a footer follows that tells the current user how many grapes, regions or
 * styles are left to try and links to a browser screen. getItemCount and getItemViewType put that
 * footer at position items.size(). onCreateViewHolder chooses the holder from the view type and,
 * for rows, attaches an Intent-based click listener that depends on objectType and on whether
 * userId is the current user. onBindViewHolder fills whichever holder it gets. The public fields
 * checkRatingSource, emptyStateType, showRatings and objectType are read during create and bind,
 * so they should be set before rows appear.
 */
package app.orders;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.fragments.CartModels.CartItem2;
import app.campaign.GrapeStatsHelper;
import app.ui2.CountryQueries;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.ObjectTypeId;
import com.soltator.databasemanager.vivinomodels.Source;
import com.soltator.elbevik.R;
import com.soltator.elbevik.activities.GrapeDetailActivity;
import com.soltator.elbevik.activities.RegionDetailActivity;
import com.soltator.elbevik.activities.StyleDetailActivity;
import com.soltator.views.ReviewViewHelper;
import com.soltator.views.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public final class TasteProfileAdapter extends RecyclerView.Adapter {
    /**
     * Layout resource ids double as view-type values, so onCreateViewHolder can inflate the
     * view-type value directly.
     */
    private static final int RATING = R.layout.item_style;
    private static final int EMPTY_STATE = R.layout.fragment_taste_profile_empty_state;
    public final ArrayList<CartItem2> items = new ArrayList<>();
    public FragmentActivity activity;
    public long userId;
    public boolean checkRatingSource;
    public ObjectTypeId emptyStateType;
    public boolean showRatings;
    public ObjectTypeId objectType;

    /**
     * addAll copies the given elements into this adapter's own list, so later changes to
     * newestVintages are not seen here.
     */
    public TasteProfileAdapter(long userId, FragmentActivity activity, List<CartItem2> newestVintages) {

        this.activity = activity;
        items.addAll(newestVintages);

        this.userId = userId;
    }

    /**
     * Leaves items empty, userId at 0 and activity null until they are assigned from outside.
     */
    public TasteProfileAdapter(boolean showRatings) {
        this.showRatings = showRatings;
    }

    /**
     * For example, 3 items with emptyStateType GRAPE count as 4, while 0 items count as 0 even
     * with a type set, so the footer never shows on its own.
     */
    @Override
    public synchronized int getItemCount() {
        // One extra row for the empty-state footer once a type is set
        return items.size() + (items.size() > 0 && emptyStateType != null ? 1 : 0);
    }

    /**
     * The footer position and any out-of-range position have no item, so they share the fixed id
     * Long.MAX_VALUE.
     */
    @Override
    public synchronized long getItemId(int position) {
        final CartItem2 cartItem2 = getItemAt(position);
        if (cartItem2 != null) {
            return cartItem2.wineId;
        } else {
            return Long.MAX_VALUE;
        }
    }

    /**
     * With 3 items, position 3 is the footer and positions 0 to 2 are rating rows.
     */
    @Override public synchronized int getItemViewType(int position) {
        if (position == items.size()) {
            return EMPTY_STATE;
        }
        return RATING;
    }

    /**
     * Returns null for NO_POSITION and for any position at or past the end of the list, including
     * the footer position.
     */
    public synchronized CartItem2 getItemAt(final int position) {
        CartItem2 res = null;
        if (position < items.size() && position != RecyclerView.NO_POSITION) {
            res = items.get(position);
        }
        return res;
    }

    @Override public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // The branch is chosen by the holder's class rather than by position, since every holder
        // comes from onCreateViewHolder.
        final BaseTasteViewHolder baseViewHolder = (BaseTasteViewHolder) holder;

        if (baseViewHolder instanceof RatingViewHolder) {
            final RatingViewHolder ratingVH = (RatingViewHolder) baseViewHolder;
            final CartItem2 masterregioninfo = getItemAt(position);
            ratingVH.name.setText(masterregioninfo.wineName);
            // All four rating views are hidden first because holders are recycled; exactly one of
            // the paths below shows its own views again.
            ratingVH.ratings.setVisibility(View.GONE);
            ratingVH.avgRating.setVisibility(View.GONE);
            ratingVH.notYetRated.setVisibility(View.GONE);
            ratingVH.nonRatingSource.setVisibility(View.GONE);

            final Resources resources = ratingVH.ratings.getContext().getResources();

            // When checkRatingSource is on, an item whose source is neither RATINGS nor
            // NOT_APPLICABLE shows only the non-rating-source label and no counts.
            if (checkRatingSource && !Source.RATINGS.equals(masterregioninfo.source) && !Source.NOT_APPLICABLE.equals(masterregioninfo.source)) {
                ratingVH.nonRatingSource.setVisibility(View.VISIBLE);
            } else {
                final int ratingsCount = masterregioninfo.ratingsCount;
                // A positive count shows the underlined count with a plural-aware label and the
                // average rating; 0 or less shows the not-yet-rated text instead.
                if (ratingsCount > 0) {
                    final TextView underline_text_view = ratingVH.ratings;
                    // OR-ing keeps the paint flags already on the view and adds underline.
                    underline_text_view.setPaintFlags(underline_text_view.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    ratingVH.ratings.setVisibility(View.VISIBLE);
                    ratingVH.avgRating.setVisibility(View.VISIBLE);
                    ReviewViewHelper.setRatingTextAndIcon(ratingVH.avgRating, masterregioninfo.rating);
                    ratingVH.ratings.setText(resources.getQuantityString(
                            R.plurals.x_ratings, ratingsCount, ratingsCount));
                } else {
                    ratingVH.notYetRated.setVisibility(View.VISIBLE);
                }
            }

            // The row shows the enum constant's raw name, not a localized label.
            String type = masterregioninfo.type.name();
            ratingVH.typeOf.setText(type);

            String code = masterregioninfo.label;
            // Country name and flag both come from the label code. With no label, both are cleared
            // in this bind.
            if (code != null) {
                ratingVH.country.setText(CountryQueries.getCountryNameByCode(code));
                ratingVH.country.setCompoundDrawablesRelativeWithIntrinsicBounds(ViewUtils.getCountryFlagDrawable(activity, code), null, null, null);
            } else {
                ratingVH.country.setText(null);
                ratingVH.country.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
            }
        } else if (baseViewHolder instanceof EmptyStateViewHolder) {
            final EmptyStateViewHolder emptyStateVH = (EmptyStateViewHolder) baseViewHolder;

            // The -1 starting values are only kept by the default branch, which leaves the footer
            // views as they were.
            long diff = -1;
            int drawableId = -1;
            switch (emptyStateType) {
                case GRAPE:
                    final Pair<Long, Long> grapePair = GrapeStatsHelper.getGrapeCounts(CoreApplication.getCurrentUserId());
                    // The remaining count is second minus first; for example a pair of (12, 40)
                    // shows 28 more grapes to explore.
                    diff = grapePair.second - grapePair.first;
                    emptyStateVH.showAll.setText(R.string.show_all_grapes);
                    // showRatings picks the ratings illustration over the preferences one, shown
                    // above the headline.
                    if (showRatings) {
                        drawableId = R.drawable.grapes_ratings;
                    } else {
                        drawableId = R.drawable.grapes_preferences;
                    }
                    emptyStateVH.emptyHeadline.setCompoundDrawablesWithIntrinsicBounds(0, drawableId, 0, 0);
                    emptyStateVH.emptyHeadline.setText(R.string.grapes_you_have_yet_to_try);
                    emptyStateVH.emptyMessage.setText(activity.getString(R.string.you_have_x_more_grapes_to_explore, diff));
                    // Only the "show all" button gets a listener; the footer item itself has none,
                    // as set in onCreateViewHolder.
                    emptyStateVH.showAll.setOnClickListener(new GrapeBrowserClickListener(this));
                    break;
                case REGION:
                    final Pair<Long, Long> regionpair = GrapeStatsHelper.getRegionCounts(CoreApplication.getCurrentUserId());
                    // Same second-minus-first count as the grape case, here for regions.
                    diff = regionpair.second - regionpair.first;
                    emptyStateVH.showAll.setText(R.string.show_all_regions);
                    if (showRatings) {
                        drawableId = R.drawable.regions_ratings;
                    } else {
                        drawableId = R.drawable.regions_preferences;
                    }
                    emptyStateVH.emptyHeadline.setCompoundDrawablesWithIntrinsicBounds(0, drawableId, 0, 0);
                    emptyStateVH.emptyHeadline.setText(R.string.regions_you_have_yet_to_try);
                    emptyStateVH.emptyMessage.setText(activity.getString(R.string.you_have_x_more_regions_to_explore, diff));
                    emptyStateVH.showAll.setOnClickListener(new RegionBrowserClickListener(this));
                    break;
                case STYLE:
                    final Pair<Long, Long> pair = GrapeStatsHelper.getStyleCounts(CoreApplication.getCurrentUserId());
                    // Same second-minus-first count as the grape case, here for styles.
                    diff = pair.second - pair.first;
                    emptyStateVH.showAll.setText(R.string.show_all_styles);
                    if (showRatings) {
                        drawableId = R.drawable.styles_ratings;
                    } else {
                        drawableId = R.drawable.styles_preferences;
                    }
                    emptyStateVH.emptyHeadline.setCompoundDrawablesWithIntrinsicBounds(0, drawableId, 0, 0);
                    emptyStateVH.emptyHeadline.setText(R.string.styles_you_have_yet_to_try);
                    emptyStateVH.emptyMessage.setText(activity.getString(R.string.you_have_x_more_styles_to_explore, diff));
                    emptyStateVH.showAll.setOnClickListener(new StyleBrowserClickListener(this));
                    break;
                default:
                    break;
            }
        }
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

        BaseTasteViewHolder viewHolder;
        // Any view type other than RATING, in practice EMPTY_STATE, builds the footer holder in
        // the else branch.
        if (viewType == RATING) {
            viewHolder = new RatingViewHolder(com.mixpanel.android.mpmetrics.SharedHelpers.inflate(parent, RATING, parent, false));
            Intent intent = null;
            // The own profile opens detail screens; for other users only styles open their vintages list
            if (objectType != null)
                if (CoreApplication.getCurrentUserId() == userId) {
                    // The default case covers STYLE and any other type, so those rows open the
                    // style detail screen.
                    switch (objectType) {
                        case GRAPE:
                            ((RatingViewHolder)viewHolder).notYetRated.setText(R.string.you_have_not_rated_this_grape);
                            intent = new Intent(activity, GrapeDetailActivity.class);
                            break;
                        case REGION:
                            ((RatingViewHolder)viewHolder).notYetRated.setText(R.string.you_have_not_rated_this_region);
                            intent = new Intent(activity, RegionDetailActivity.class);
                            ((RatingViewHolder)viewHolder).country.setVisibility(View.VISIBLE);
                            break;
                        default:
                            ((RatingViewHolder)viewHolder).notYetRated.setText(R.string.you_have_not_rated_this_style);
                            intent = new Intent(activity, StyleDetailActivity.class);
                            break;
                    }
                } else {
                    // For another user's profile only STYLE rows build an intent; it names its
                    // target class by string and carries userId as an extra.
                    if (ObjectTypeId.STYLE.equals(objectType)) {
                        intent = new Intent();
                        intent.setClassName(activity, "com.soltator.activities.AllUserWineStyleVintagesActivity");
                        intent.putExtra("userId", userId);
                    }
                }
            // No listener is attached when intent stayed null, for example when objectType is null
            // or when viewing another user's grape or region list.
            if (intent != null) {
                viewHolder.itemView.setOnClickListener(new OpenOrderDetailsClickListener(this, (RatingViewHolder) viewHolder, intent));
            }
            CoreApplication application = CoreApplication.instance;
        } else {
            viewHolder = new EmptyStateViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(EMPTY_STATE, parent, false));
            // Clears any click listener on the footer's root view, so taps land only on the
            // showAll button.
            viewHolder.itemView.setOnClickListener(null);
        }

        return viewHolder;
    }

    /**
     * Common base type lets onBindViewHolder cast every holder once before the instanceof checks.
     */
    public static abstract class BaseTasteViewHolder extends RecyclerView.ViewHolder {

        public BaseTasteViewHolder(final View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds the footer's headline, message and "show all" button, all filled in onBindViewHolder
     * by emptyStateType.
     */
    public static final class EmptyStateViewHolder extends BaseTasteViewHolder {

        public final TextView emptyHeadline;

        public final TextView emptyMessage;

        public final TextView showAll;

        public EmptyStateViewHolder(final View v) {
            super(v);
            this.showAll = (TextView) v.findViewById(R.id.show_all);
            this.emptyHeadline = (TextView) v.findViewById(R.id.empty_headline);
            this.emptyMessage = (TextView) v.findViewById(R.id.empty_message);
            final TextView discoverSomethingNew = (TextView) v.findViewById(R.id.discover_something_new);
        }
    }

    /**
     * Holds the row views; onBindViewHolder hides or shows the four rating-related views on every
     * bind.
     */
    public static final class RatingViewHolder extends BaseTasteViewHolder {

        public final TextView name;

        public final TextView avgRating;

        public final TextView ratings;

        public final TextView notYetRated;

        public final TextView country;

        public final TextView typeOf;

        public final TextView nonRatingSource;

        public RatingViewHolder(final View v) {
            super(v);

            this.avgRating = (TextView) v.findViewById(R.id.avg_rating);
            this.name      = (TextView)v.findViewById(R.id.name);
            this.ratings   = (TextView)v.findViewById(R.id.ratings);
            this.notYetRated   = (TextView)v.findViewById(R.id.not_yet_rated);
            this.country = (TextView)v.findViewById(R.id.country);
            this.typeOf = (TextView)v.findViewById(R.id.type_of);
            this.nonRatingSource   = (TextView)v.findViewById(R.id.non_rating_source);
        }
    }

    /**
     * Compares item rows only; the footer row is not part of either list. areItemsTheSame matches
     * rows by wineId. areContentsTheSame also requires equal wineName and ratingsCount.
     * getChangePayload returns null, so no change payload is sent.
     */
    public static final class TasteProfileDiffCallback extends DiffUtil.Callback {
        public final List<CartItem2> newItems;
        public final List<CartItem2> oldItems;

        /**
         * The arguments come in the order new list first, then old list.
         */
        public TasteProfileDiffCallback(List<CartItem2> newItems, List<CartItem2> oldItems) {
            this.newItems = newItems;
            this.oldItems = oldItems;
        }

        @Override
        public int getNewListSize() {
            return newItems.size();
        }

        @Override
        public int getOldListSize() {
            return oldItems.size();
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            // Two rows with the same wineId count as changed when either the name or the ratings
            // count differs.
            return oldItems.get(oldItemPosition).wineName.equals(newItems.get(newItemPosition).wineName)
                    && (oldItems.get(oldItemPosition).ratingsCount == newItems.get(newItemPosition).ratingsCount);
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            return oldItems.get(oldItemPosition).wineId == newItems.get(newItemPosition).wineId;
        }

        @Override
        public Object getChangePayload(int oldItemPosition, int newItemPosition) {
            return null;
        }
    }
}
