/*
 * Shows a vintage's reviews inside a single RecyclerView row. onBindViewHolder clears the row's
 * container, then either shows an empty-state message or hands up to four reviews to bindReviews.
 * bindReviews reloads each review from the local database, inflates one review layout for it,
 * fills rating, author, text, like and comment counts, and wires the like, comment, profile and
 * translate taps. Every tap handler casts the host to VintageDetailsActivity. After the rows are
 * added, a one-time layout listener re-measures the container's parent and fixes its height in
 * pixels.
 */
package app.reviews;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import analytics.Analytics;
import app.chat.launch.ClickDispatcher;
import app.locale.LocaleProvider;
import app.orders.ReviewLikeListener;
import app.ui.helpers.WineNavigator;
import app.ui2.GuestRegistrationGate;
import app.ui2.LanguageUtils;
import app.ui2.MentionTextHelper;

import com.yqritc.recyclerviewmultipleviewtypesadapter.ListBindAdapter;

import com.soltator.CoreApplication;
import com.soltator.activities.VintageDetailsActivity;
import com.soltator.activities.CommentFeedActivity;
import com.soltator.activities.TranslationActivity;
import com.soltator.databasemanager.vivinomodels.Activity;
import com.soltator.databasemanager.vivinomodels.ActivityStatistics;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.ReviewDao;
import com.soltator.databasemanager.vivinomodels.UserContext;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.views.ReviewViewHelper;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import on.DisplayFormat;
import queries.QueryConditions;
import soltator.database.DatabaseHelper;

import java.util.List;
import java.util.Set;

import soltator.web.app.R;

public class ReviewsSection extends CollapsibleAdapter implements TitleProvider {

    public static final int VIEW_TYPE_DEFAULT = 0;
    private static final String TAG = "i";

    public Long firstId;
    public Long lastId;

    /**
     * Must be non-null when the row is bound; an empty list shows the empty-state message instead
     * of rows.
     */
    public List<Review> reviews;
    public final ActivityHost host;
    /**
     * Unboxed to a long at bind time, so it must be set before the row is bound or binding throws.
     */
    public Long vintageId;
    // The user's own entry and the label the reviews were opened from, passed on to all reviews
    public Long localUserVintageId;
    public Long labelId;

    public ReviewsSection(ListBindAdapter libraryAdapter, ActivityHost host) {
        super(libraryAdapter);
        this.host = host;
    }

    /**
     * Static, so it can fill any container; host is only touched inside tap handlers, and the
     * container must have a ViewGroup parent for the height step at the end.
     */
    static public void bindReviews(final ActivityHost host, ViewGroup container, List<Review> reviewList,
                                   final Long vintageId) {

        // Fetched once and shared by every row's translate check.
        final Set<String> bingLangauges = LanguageUtils.getBingLanguages();

        // If the screen's vintage is missing, its year stays null and no row ever shows the
        // other-vintage label.
        Vintage vintage = DatabaseHelper.getVintageDao2().load(vintageId);

        String vintageVintageYear = null;
        if (vintage != null) {
            vintageVintageYear = vintage.getYear();
        }

        // Ends up holding the divider of the last row inflated, so that divider alone can be
        // hidden after the loop.
        View lastDivider = null;
        int index = 0;
        for (final Review review : reviewList) {
            // Null entries are skipped without using up an insert position.
            if (review == null) {
                continue;
            }
            // invalidate cache
            DatabaseHelper.getReviewDao2().detach(review);
            // Looked up by the incoming review's local id; every field below is read from this
            // reloaded copy, not from the passed-in object.
            final Review localReview = DatabaseHelper.getReviewDao2().load(review.getLocal_id());
            // A missing row ends the whole method: rows already added stay, later reviews are
            // dropped, and the divider hiding and height pinning below are skipped too.
            if (localReview == null) {
                Log.w(TAG, "Review was null");
                FirebaseCrashlytics.getInstance().recordException(new Throwable("Review was null"));
                return;
            }
            String otherVintageYear = null;
            ViewGroup view = (ViewGroup) com.mixpanel.android.mpmetrics.SharedHelpers.inflate(container, R.layout.review_new, container, false);
            TextView reviewText = view.findViewById(R.id.review);
            TextView ratingText = view.findViewById(R.id.rating);
            TextView otherVintage = view.findViewById(R.id.other_vintage);
            TextView translateText = view.findViewById(R.id.translate);

            final ImageView userImage = view.findViewById(R.id.profile_image);
            final ImageView ownImage = view.findViewById(R.id.own_profile_image);
            final ImageView ownFeaturedImage = view.findViewById(R.id.own_featured_image_view);
            final ImageView userFeatuedImage = view.findViewById(R.id.featured_image_view);
            final TextView aliasTextView = view.findViewById(R.id.alias);
            TextView timeAgo = view.findViewById(R.id.days_ago);
            final Guideline guidelineStar = view.findViewById(R.id.guideline_star);

            final CheckBox likesTextView = view.findViewById(R.id.likes);
            final TextView commentTextView = view.findViewById(R.id.comments);
            lastDivider = view.findViewById(R.id.divider);

            if (localReview.getReview_vintage() != null) {
                otherVintageYear = localReview.getReview_vintage().getYear();
                // The label shows only when the screen's year is known, the review's year differs
                // and is not empty; for a 2015 screen and a 2016 review it reads the other-vintage
                // string filled with 2016.
                if (vintageVintageYear != null && !vintageVintageYear.equals(otherVintageYear)) {
                    if (!TextUtils.isEmpty(otherVintageYear)) {
                        otherVintage.setVisibility(View.VISIBLE);
                        otherVintage.setText(CoreApplication.b.getString(R.string.other_vintage, localReview.getReview_vintage().getYear()));
                    }
                }
            }

            ReviewViewHelper.setRatingTextAndIcon(ratingText, localReview.getRating());

            Long userId = review.getLocal_id();
            // The helper is given the review's local id and fills the alias, both avatar pairs,
            // the time label and the star guideline.
            ReviewViewHelper.setUserNameAndBadgeWithRatingCount(userId, aliasTextView, userImage, ownImage, timeAgo, guidelineStar, userFeatuedImage, ownFeaturedImage);

            // A note gets mention formatting before being offset against the rating and
            // other-vintage views; a null note hides the text view entirely.
            if (localReview.getNote() != null) {
                reviewText.setText(localReview.getNote());
                MentionTextHelper.getInstance().setMentionText(reviewText, false);
                ReviewViewHelper.setReviewTextWithRatingAndVintageOffset(reviewText, ratingText, otherVintage, ownImage);
            } else {
                reviewText.setVisibility(View.GONE);
            }

            // Counts and the liked state are shown only when the review has an activity with
            // statistics; in both other branches the like and comment views are hidden and the tag
            // is set to 0.
            if (localReview.getReview_activity() != null) {
                if (localReview.getReview_activity().getActivityStatistics() != null) {

                    ActivityStatistics activityStatistics = localReview.getReview_activity().getActivityStatistics();
                    int likesCount = activityStatistics.getLikes_count();
                    // Zero likes leave the checkbox text from the layout, while the tag below
                    // always holds the count, zero included.
                    if (likesCount > 0) {
                        likesTextView.setText(String.format(LocaleProvider.getInstance().getLocale(), "%d", likesCount));
                    }
                    likesTextView.setTag(likesCount);
                    if (activityStatistics.getComments_count() > 0) {
                        commentTextView.setText(String.valueOf(activityStatistics.getComments_count()));
                    }
                    Activity activity = localReview.getReview_activity();
                    boolean liked = false;
                    UserContext userContext;
                    // The assignment inside the condition loads the user context row once; the
                    // review counts as liked only if that row exists and carries a like id.
                    if (activity.getUserContext() != null &&
                            (userContext = DatabaseHelper.getUserContextDao2().load(activity.getUserContext().getId())) != null &&
                            userContext.getLike_id() != null) {
                        userContext.getLike_id();
                        liked = true;
                    }
                    likesTextView.setChecked(liked);
                } else {
                    likesTextView.setTag(0);
                    likesTextView.setVisibility(View.GONE);
                    commentTextView.setVisibility(View.GONE);
                }
            } else {
                likesTextView.setTag(0);
                likesTextView.setVisibility(View.GONE);
                commentTextView.setVisibility(View.GONE);
            }
            // Set after the author helper has run, so this short time text is what timeAgo finally
            // shows.
            timeAgo.setText(com.soltator.views.TextUtils.getTime(localReview.getCreated_at(), LocaleProvider.getInstance().getLocale(), timeAgo.getContext(), DisplayFormat.SHORT));
            // With an activity id, both the whole row and the comment count open the comment feed
            // for that activity with request code 2004; without one, both listeners are cleared.
            if (localReview.getActivityId() != null) {
                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle data = new Bundle();
                        data.putLong("activity_id", localReview.getActivityId());
                        // The host must be an VintageDetailsActivity; otherwise the cast fails on
                        // click, not at bind time.
                        ComponentActivity activity = (VintageDetailsActivity) host;
                        Intent intent = new Intent(activity, CommentFeedActivity.class);
                        intent.putExtras(data);
                        activity.startActivityForResult(intent, 2004);
                    }
                };
                commentTextView.setOnClickListener(onClickListener);
                view.setOnClickListener(onClickListener);
            } else {
                commentTextView.setOnClickListener(null);
                view.setOnClickListener(null);
            }

            final boolean inverted = likesTextView.isChecked();

            // A like tap first passes the guest registration gate, which receives a
            // ReviewLikeListener built with the checkbox, the tapped view and the reloaded review.
            likesTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    GuestRegistrationGate.ensureVerified(v.getContext(), new ReviewLikeListener(3, likesTextView, v, localReview));
                }
            });
            // One listener is shared by the alias and the avatar and opens the author's profile;
            // like the other handlers, it casts the host when tapped.
            View.OnClickListener profileClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WineNavigator.openUserProfile((VintageDetailsActivity) host, localReview.getUserId());
                }
            };
            aliasTextView.setOnClickListener(profileClick);
            userImage.setOnClickListener(profileClick);


             // The translate link appears only when the review has a non-empty language and note
             // and LanguageUtils reports that language as other against the Bing set; the
             // underline is ORed into the existing paint flags.
             if (LanguageUtils.isOtherLanguage(localReview.getLanguage(), bingLangauges) && !TextUtils.isEmpty(localReview.getLanguage())
                        && !TextUtils.isEmpty(localReview.getNote())) {
                    translateText.setVisibility(View.VISIBLE);
                    translateText.setPaintFlags(translateText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

                    translateText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Analytics.getInstance().track(Analytics.AnalyticsEvent.WINE_BUTTON_TRANSLATE, "Wine - Button - Translate");

                            int[] location = new int[2];
                            v.getLocationInWindow(location);

                            // The anchor is the view's horizontal centre in window coordinates: at
                            // window x 100, left padding 8 and width 60, left is 100 - 8 + 30 =
                            // 122, and with height 40 and top padding 6 the anchor height is 46.
                            int left = location[0] - v.getPaddingLeft() + v.getWidth() / 2;
                            int top = location[1];
                            int height = v.getHeight() + v.getPaddingTop();

                            Bundle extras = new Bundle();
                            extras.putString("BUNDLE_KEY_TEXT_TO_TRANSLATE", localReview.getNote());
                            extras.putString("BUNDLE_KEY_FROM", localReview.getLanguage());
                            extras.putInt("BUNDLE_KEY_ANCHOR_LEFT", left);
                            extras.putInt("BUNDLE_KEY_ANCHOR_TOP", top);
                            extras.putInt("BUNDLE_KEY_ANCHOR_HEIGHT", height);

                            Context context = (VintageDetailsActivity) host;
                            Intent intent = new Intent(context, TranslationActivity.class);
                            intent.putExtras(extras);
                            context.startActivity(intent);
                        }
                    });
                }

            // Positions count up from 0 only for rows actually added, so reviews keep list order
            // ahead of any children the container already had.
            container.addView(view, index++);
        }
        // Stays null when no row was added, so nothing is hidden then.
        if (lastDivider != null) {
            lastDivider.setVisibility(View.GONE);
        }

        // pin the parent's height once it has been measured
        final ViewGroup parent = (ViewGroup) container.getParent();
        // A listener is added on every call and removes itself on its first callback, so each call
        // re-measures the parent exactly once.
        parent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                parent.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                final ViewGroup.LayoutParams layoutParams = parent.getLayoutParams();
                // Measured at its width and free height: the list around it may have measured it before its rows came.
                parent.measure(View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
                // The measured height replaces whatever size the layout params held with a fixed
                // pixel height, and requestLayout applies it.
                layoutParams.height = parent.getMeasuredHeight();
                parent.requestLayout();
            }
        });
    }

    /**
     * The whole review list is drawn as one row, whatever its size.
     */
    @Override
    public final int getContentCount() {
        return 1;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ReviewsViewHolder holder = (ReviewsViewHolder) viewHolder;

        final ViewGroup reviewContainer = holder.reviewContainer;
        final TextView emptyText = holder.emptyText;
        ViewGroup showAllView = holder.showAllView;
        final long id = this.vintageId;
        final List<Review> reviews = this.reviews;

        // Clearing first keeps a rebind from stacking a second set of review rows in the
        // container.
        reviewContainer.removeAllViews();
        emptyText.setVisibility(View.GONE);

        if (0 == reviews.size()) {
            emptyText.setVisibility(View.VISIBLE);
            // count the current user's reviews of this vintage
            org.greenrobot.greendao.query.QueryBuilder queryBuilder = DatabaseHelper.getReviewDao2().queryBuilder();
            org.greenrobot.greendao.query.WhereCondition.PropertyCondition userCondition = QueryConditions.getCurrentUserEntity(ReviewDao.Properties.UserId);
            org.greenrobot.greendao.query.WhereCondition[] vintageConditions = {ReviewDao.Properties.VintageId.eq(id)};
            queryBuilder.where(userCondition, vintageConditions);
            long count = queryBuilder.count();
            // Being offline takes precedence over the count; online with a count of 1 the
            // first-rater message shows, and any other count leaves the text the view already
            // holds.
            if (!app.ui.AppUtils.isNetworkConnected()) {
                emptyText.setText(R.string.we_could_not_load_the_reviews_seems_like_you_dont_have_internet_connection);
            } else if (count == 1) {
                emptyText.setText(R.string.youre_the_first_one_to_rate_this_wine);
            }
        } else {
            int reviewSize = 0;
            // With five or more reviews only the first four are bound and show-all is made
            // visible; with four, all four are bound. This method never hides show-all, so with
            // fewer than five its visibility is whatever the view held before.
            if (reviews.size() >= 5) {
                emptyText.setVisibility(View.GONE);
                reviewSize = 4;

                bindReviews(host, reviewContainer, reviews.subList(0, reviewSize), id);
                showAllView.setVisibility(View.VISIBLE);
            } else {
                emptyText.setVisibility(View.GONE);
                bindReviews(host, reviewContainer, reviews, id);
            }
        }

        // Set on every bind, the empty case included, routing the tap through ClickDispatcher with
        // this section and code 9.
        showAllView.setOnClickListener(new ClickDispatcher(ReviewsSection.this, 9));
    }

    @Override
    public final ReviewsViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ReviewsViewHolder(com.mixpanel.android.mpmetrics.SharedHelpers.inflate(parent, R.layout.helpful_reviews_layout, parent, false));
    }

    @Override
    public int getTitleResId(Integer position) {
        return R.string.helpful;
    }

    /**
     * Looks up the empty message, the review container and the show-all view once per inflated
     * row.
     */
    public static final class ReviewsViewHolder extends RecyclerView.ViewHolder {
        public final TextView emptyText;
        public final ViewGroup reviewContainer;
        public final ViewGroup showAllView;

        public ReviewsViewHolder(View itemView) {
            super(itemView);

            emptyText = itemView.findViewById(R.id.rare_wine);
            reviewContainer = itemView.findViewById(R.id.review_items);
            showAllView = itemView.findViewById(R.id.show_all);
        }
    }
}
