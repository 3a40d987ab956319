/*
 * Binds a vintage screen's rating row, made of a rating button and a wishlist toggle. bindRating
 * chooses the rating button's text, icon and tint from the user's local review, or else from the
 * user's latest review of another vintage of the same wine. It also tells the callback what to
 * show. It leaves its findings in the rating, hasRating and noLocalReview fields. The rating click
 * listener that bindButtons installs reads rating when clicked, so bindRating needs to have run
 * for the review screen to open with the current value.
 */
package app.ui2;

import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ToggleButton;

import com.google.android.material.button.MaterialButton;
import com.soltator.CoreApplication;
import com.soltator.SingleClickListener;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.ReviewDao;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.VintageDao;
import com.soltator.restmanager.vivinomodels.ReviewBackend;
import com.soltator.views.ReviewViewHelper;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import java.util.List;

import analytics.Analytics;
import app.binding3.RatingBinding;
import cache.MemoryCache;
import app.dispatch6.CallbackDispatcher;
import soltator.database.DatabaseHelper;
import app.ui.AppHelpers;
import user.util.ReviewHelper;
import soltator.web.app.R;
import app.minelor.VintageDetailsAdapter;

public final class VintageRatingBinder {

    /**
     * The rating handed to the review screen on click, set by bindRating; null when nothing was
     * found.
     */
    public Float rating;
    /**
     * True when bindRating found a nonzero rating, either local or from another review of the same
     * wine.
     */
    public boolean hasRating;
    /**
     * False only when the user vintage has a local review that has a user id.
     */
    public boolean noLocalReview;

    /**
     * Wires addRatingButton as the wishlist toggle, guarded by a 500 ms single-click listener, and
     * wishlistToggle as the button that opens the review screen.
     */
    public final void bindButtons(RatingBinding binding, final UserVintage userVintage, final Vintage vintage, Long wishlistId, final VintageDetailsAdapter.Host host) {

        binding.addRatingButton.setOnClickListener(new SingleClickListener(500L) {
            @Override
            public final void onSingleClick(View v) {
                // ToggleButton flips its checked state before the click listener runs, so
                // isChecked is the state the user just asked for.
                boolean toAddToWishlist = ((ToggleButton) binding.addRatingButton).isChecked();
                if (toAddToWishlist) {
                    toggleWishlist(vintage, wishlistId);
                } else {
                    removeFromWishlist(userVintage, vintage);
                }
                Analytics.getInstance().logEvent(Analytics.AnalyticsEvent.WINE_BUTTON_ADD_TO_WISHLIST, "Action", toAddToWishlist ? "Add" : "Remove");
            }

            // Prefers the current user's wishlisted row for this vintage, if one exists, over the
            // passed user vintage. The count query runs before a second, limited query fetches
            // that row. Without a row to toggle, only the button is unchecked.
            private void removeFromWishlist(UserVintage userVintage, Vintage vintage) {
                final QueryBuilder queryBuilder = DatabaseHelper.getUserVintageDao().queryBuilder();
                queryBuilder.where(AppHelpers.getCurrentUserEntity(UserVintageDao.Properties.User_id), AppHelpers.getVintageById(vintage, UserVintageDao.Properties.Vintage_id), UserVintageDao.Properties.Wishlisted_at.isNotNull());
                if (queryBuilder.count() > 0L) {
                    QueryBuilder dbQueryBuilder = DatabaseHelper.getUserVintageDao().queryBuilder();
                    dbQueryBuilder.where(AppHelpers.getCurrentUserEntity(UserVintageDao.Properties.User_id), AppHelpers.getVintageById(vintage, UserVintageDao.Properties.Vintage_id), UserVintageDao.Properties.Wishlisted_at.isNotNull());
                    dbQueryBuilder.limit(1);
                    userVintage = (UserVintage) dbQueryBuilder.unique();
                }
                if (userVintage != null) {
                    new WishlistToggle(userVintage).toggleWishlist();
                }
                ((ToggleButton) binding.addRatingButton).setChecked(false);
            }

            // The button's checked state is set explicitly after each toggle, so it matches the
            // requested action.
            private void toggleWishlist(Vintage vintage, Long wishlistId) {
                new WishlistToggle(vintage, wishlistId, true).toggleWishlist();
                ((ToggleButton) binding.addRatingButton).setChecked(true);
            }
        });

        ((MaterialButton) binding.wishlistToggle).setMaxWidth(Integer.MAX_VALUE);
        // The rating button opens the review screen with the rating shown on it, if any.
        binding.wishlistToggle.setOnClickListener(v -> app.ui.helpers.WineNavigator.openDecimalReview(host.getActivity2(), userVintage, vintage, rating));
    }

    /**
     * Resolves a rating in order: first the local review, then a review of another vintage of the
     * same wine. It then picks one of three button states: add-your-rating, rate this vintage or
     * rate again, or you-rated. Each state makes its matching callback call.
     */
    public final void bindRating(RatingBinding binding, final UserVintage userVintage, final Vintage vintage, CallbackDispatcher callback) {

        noLocalReview = true;
        rating = null;
        if (userVintage != null) {
            Review localReview = userVintage.getLocal_review();
            // A local review without a user id counts as no review.
            if (localReview != null && localReview.getUserId() == null) {
                localReview = null;
            }
            if (localReview != null) {
                rating = localReview.getRating();
                noLocalReview = false;
            }
        }

        Float anotherVintageRating = null;
        String ratedVintageYear = null;
        // The fallback query runs only when no local rating was found. It fetches the current
        // user's reviews of any vintage of the same wine.
        if (vintage != null && rating == null) {
            long wineId = vintage.getWine_id();
            long vintageId = vintage.getId();
            MemoryCache<Long, ReviewBackend> reviewCache = ReviewHelper.reviewCache;
            long userId = CoreApplication.getCurrentUserId();
            // limit is always 1 here, so only the top review after ordering is read.
            Integer limit = 1;
            QueryBuilder queryBuilder = DatabaseHelper.getReviewDao().queryBuilder();
            queryBuilder.where(ReviewDao.Properties.UserId.eq(userId), new WhereCondition[0]);
            Property vintageIdProperty = VintageDao.Properties.Id;
            queryBuilder.join(ReviewDao.Properties.VintageId, Vintage.class, vintageIdProperty).where(VintageDao.Properties.Wine_id.eq(wineId));
            if (limit != null) {
                queryBuilder.limit(limit);
            }
            // Reviews of this exact vintage come first, then the newest ones
            String order = AppHelpers.appendTwo(new StringBuilder("CASE WHEN J1.").append(vintageIdProperty.columnName).append(" = ").append(vintageId)
                    .append(" THEN 1 ELSE 2 END, T."), ReviewDao.Properties.Created_at.columnName, " DESC");
            queryBuilder.orderRaw(order);
            List list = queryBuilder.list();
            Review anotherReviewedVintage = !list.isEmpty() ? (Review) list.get(0) : null;
            if (anotherReviewedVintage != null) {
                ratedVintageYear = anotherReviewedVintage.getReview_vintage().getYear();
                // A review of the same year, or one with an empty year, is treated as this
                // vintage. The year is dropped, but its rating is kept.
                if (ratedVintageYear.equals(vintage.getYear()) || "".equals(ratedVintageYear)) {
                    ratedVintageYear = null;  // same vintage
                }
                anotherVintageRating = anotherReviewedVintage.getRating();
            }
        }

        ((MaterialButton) binding.wishlistToggle).setIconTint(null);

        // A rating of 0 counts as none, so a local 0 together with no other review shows the
        // add-your-rating state.
        if ((rating == null || rating == 0)
                && (anotherVintageRating == null || anotherVintageRating == 0)) {
            ((MaterialButton) binding.wishlistToggle).setText(R.string.add_your_rating);
            ((MaterialButton) binding.wishlistToggle)
                    .setIcon(ReviewViewHelper.getGradientDecimalIcon(((MaterialButton) binding.wishlistToggle).getContext()));
            ((MaterialButton) binding.wishlistToggle).setStrokeColorResource(R.color.smoke);
            hasRating = false;
            if (callback != null) {
                callback.showRating(null, null, false);
            }
        } else {
            hasRating = true;
            ((MaterialButton) binding.wishlistToggle)
                    .setIcon(ReviewViewHelper.getGradientDecimalIcon(((MaterialButton) binding.wishlistToggle).getContext()));
            // A rating from a different year labels the button for this vintage, or shows rate
            // again when the vintage has no year. vintage is not null here, because
            // ratedVintageYear is set only when it is.
            if (!TextUtils.isEmpty(ratedVintageYear) && anotherVintageRating != null && anotherVintageRating != 0) {
                if (!TextUtils.isEmpty(vintage.getYear())) {
                    ((MaterialButton) binding.wishlistToggle).setText(((MaterialButton) binding.wishlistToggle).getContext()
                            .getString(R.string.rate_vintage, vintage.getYear()));
                } else {
                    ((MaterialButton) binding.wishlistToggle).setText(R.string.rate_again);
                }
                if (callback != null) {
                    callback.showRating(anotherVintageRating, ratedVintageYear, false);
                }
            } else {
                // The local rating wins; the other review's rating is used only when the local one
                // is null or 0.
                Float validRating = null;
                if (rating != null && rating != 0) {
                    validRating = rating;
                } else if (anotherVintageRating != null && anotherVintageRating != 0) {
                    validRating = anotherVintageRating;
                }
                // The value came from a review of the same vintage rather than a local one. So the
                // button offers rate again, and rating takes that value. For example, no local
                // rating and a same-year review of 4.0 gives a rating of 4.0.
                if (noLocalReview) {
                    ((MaterialButton) binding.wishlistToggle).setText(R.string.rate_again);
                    rating = validRating;
                    if (callback != null) {
                        callback.showRating(validRating, null, false);
                    }
                } else {
                    // A local review shows its rating in the text, with the icon and stroke tinted
                    // for that rating.
                    String text = ((MaterialButton) binding.wishlistToggle).getContext().getString(R.string.you_rated_current_vintage, validRating);
                    ColorStateList color = ReviewViewHelper.getIconTintForRating(validRating);
                    ((MaterialButton) binding.wishlistToggle).setIconTint(color);
                    ((MaterialButton) binding.wishlistToggle).setStrokeColor(color);
                    ((MaterialButton) binding.wishlistToggle).setText(text);
                    if (callback != null) {
                        callback.showRating(null, null, true);
                    }
                }
            }
        }

        ((HorizontalScrollView) binding.rootView).setVisibility(View.VISIBLE);

        // The wishlist toggle is hidden without a vintage, since both wishlist actions need one.
        if (vintage == null) {
            binding.addRatingButton.setVisibility(View.GONE);
        } else {
            binding.addRatingButton.setVisibility(View.VISIBLE);
        }

        // The checked state is taken from the stored wishlist state each time the row is bound.
        boolean isWishlisted = UserVintageUtils.isWishlisted(userVintage, vintage);
        ((ToggleButton) binding.addRatingButton).setChecked(isWishlisted);
    }
}
