/*
 * Binds the current user's reviews into item views, one review per row, for display inside a
 * nested list. The reviews list is shared with a caller that replaces its contents, so every read
 * and write of it (bind, item count, and the caller's replace) locks on this adapter. Each bind
 * first resets the views a recycled holder may still show, then reloads the review's activity and
 * statistics and uses them for the like box and comment count. When currentVintage is set, a
 * review of a different, non-empty year gets an extra label.
 */
package app.minelor;

import app.ui.ClickDispatcher;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import activityfeed.ActivityFeedAdapter;
import app.adapters.StableIdListAdapter;

import com.soltator.databasemanager.vivinomodels.ActivityStatistics;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.UserContext;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.views.ReviewViewHelper;

import java.util.ArrayList;

import soltator.web.app.R;

import app.ui2.MentionTextHelper;

import on.DisplayFormat;

import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;

import app.locale.LocaleProvider;

import soltator.database.DatabaseHelper;

/**
 * Reviews come from the reviews field and are bound into holders created from
 * current_user_review_item.
 */
public final class CurrentUserReviewAdapter extends ConditionalAdapter {

    public final FragmentActivity activity;
    public final DataBindAdapter adapterRef;
    /**
     * Raw list of Review objects; hold this adapter's lock for any access, since the list is
     * replaced from outside while binding may read it.
     */
    public final ArrayList reviews = new ArrayList<>();
    /**
     * Null disables the other-vintage label; otherwise its year is compared with each review's
     * vintage year.
     */
    public Vintage currentVintage;

    public CurrentUserReviewAdapter(FragmentActivity activity, StableIdListAdapter adapter) {
        super(adapter);
        adapterRef =  adapter;
        this.activity = activity;
    }

    @Override public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ReviewViewHolder reviewHolder = (ReviewViewHolder) holder;
        Review review;
        // Same lock as getItemCount and the caller's replace, so the read never sees a
        // half-refilled list.
        synchronized (this) {
            review = (Review) reviews.get(position);
        }

        // Either picture opens the profile of the review's author (the own picture shows only on
        // the current user's review).
        final Long authorId = review.getUserId();
        // Captures the author id once per bind; a null id makes the tap do nothing.
        View.OnClickListener profileImageListener = v -> {
            if (authorId != null) {
                ActivityFeedAdapter.openUserProfile(v.getContext(), authorId);
            }
        };
        reviewHolder.profileImage.setOnClickListener(profileImageListener);

        View.OnClickListener ownImageListener = profileImageListener;
        reviewHolder.ownProfileImage.setOnClickListener(ownImageListener);

        ReviewViewHelper.setUserNameAndBadgeWithRatingCount(
                review.getLocal_id(),
                reviewHolder.aliasText,
                reviewHolder.profileImage,
                reviewHolder.ownProfileImage,
                reviewHolder.daysAgoText,
                reviewHolder.starGuideline,
                reviewHolder.featuredImage,
                reviewHolder.ownFeaturedImage);

        float rating = review.getRating();
        TextView ratingText = reviewHolder.ratingText;
        ReviewViewHelper.setRatingTextAndIcon(ratingText, rating);

        TextView otherVintageText = reviewHolder.otherVintageText;
        // Hidden first because a recycled holder may still show the label. Example: current year
        // "2015", review year "2016" shows the label with 2016; a null or empty review year keeps
        // it hidden.
        otherVintageText.setVisibility(View.GONE);
        if (currentVintage != null) {
            String reviewVintageYear = review.getReview_vintage().getYear();
            if (!currentVintage.getYear().equals(reviewVintageYear) &&
                    !TextUtils.isEmpty(reviewVintageYear)) {

                otherVintageText.setVisibility(View.VISIBLE);
                if ("".equals(reviewVintageYear)) {
                    otherVintageText.setText(activity.getString(R.string.unspecified_vintage));
                } else {
                    otherVintageText.setText(holder.itemView.getContext().getString(R.string.other_vintage, review.getReview_vintage().getYear()));
                }
            }
        }

        // Display review note if it's there
        TextView reviewText = reviewHolder.reviewText;
        // Reset for recycling; only a non-empty note makes the text visible again.
        reviewText.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(review.getNote())) {

            String note = review.getNote().trim();
            reviewText.setText(note);
            MentionTextHelper.getInstance().setMentionText(reviewText, true);
            ReviewViewHelper.setReviewTextWithRatingAndVintageOffset(reviewText, ratingText,
                    otherVintageText, reviewHolder.ownProfileImage);
            reviewText.setVisibility(View.VISIBLE);
        }
        TextView daysAgoText = reviewHolder.daysAgoText;
        // Cleared first so a review without a creation date doesn't keep the previous row's time.
        daysAgoText.setText("");
        if(review.getCreated_at() != null) {
            daysAgoText.setText(com.soltator.views.TextUtils.getTime(review.getCreated_at(),
                    LocaleProvider.getInstance().getLocale(),
                    holder.itemView.getContext(),
                    DisplayFormat.SHORT));
        }

        // Try to fetch review for like and comment
        try {
            // Any exception, including one from a null review activity, is ignored so binding goes
            // on with the values already held.
            review.getReview_activity().refresh();
            review.getReview_activity().getActivityStatistics().refresh();
        } catch (Exception e) {
            // NOOP
        }

        // Check the likes box if the current user liked this review
        CheckBox likesCheckBox = reviewHolder.likesCheckBox;
        boolean isLiked=false;
        UserContext userContext;
        // Liked only if every link in the chain exists and the user context loaded from the
        // database has a like id; any missing link leaves the box unchecked.
        if(review.getReview_activity() != null && review.getReview_activity().getUserContext() != null && review.getReview_activity().getUserContext().getId() != null &&
                (userContext = DatabaseHelper.getUserContextDao2().load(review.getReview_activity().getUserContext().getId())) != null &&
                userContext.getLike_id() != null ){
            isLiked=true;
        }
        // The old listener is removed before setChecked, since setChecked notifies the listener
        // and a recycled holder still carries the one for its previous review.
        likesCheckBox.setOnCheckedChangeListener(null);
        likesCheckBox.setChecked(isLiked);

        TextView commentsText = reviewHolder.commentsText;
        int likesVisibility = View.VISIBLE;
        int commentsVisibility = View.VISIBLE;
        // INVISIBLE rather than GONE keeps the space of the like and comment views when there are
        // no statistics.
        if (review.getReview_activity() == null || review.getReview_activity().getActivityStatistics() == null) {
            likesVisibility = View.INVISIBLE;
            commentsVisibility = View.INVISIBLE;
        }

        likesCheckBox.setVisibility(likesVisibility);
        commentsText.setVisibility(commentsVisibility);

        // Both visibilities always change together, so this branch runs only when statistics exist
        // and can use them without a null check.
        if (likesVisibility == View.VISIBLE && commentsVisibility == View.VISIBLE) {
            ReviewTag reviewTag = (ReviewTag) likesCheckBox.getTag();

            ActivityStatistics statistics = review.getReview_activity().getActivityStatistics();
            if (reviewTag != null && statistics.getLikes_count() > 0) {
                statistics.getLikes_count();
            }
            likesCheckBox.setTag(reviewTag);

            // Set likes text
            likesCheckBox.setText(String.format(LocaleProvider.getInstance().getLocale(), "%d", statistics.getLikes_count()));
            likesCheckBox.setText(String.format(LocaleProvider.getInstance().getLocale(), "%d", statistics.getLikes_count()));

            // Like or unlike when the box is toggled
            LikeCheckListener likeOrNotListener = new LikeCheckListener(this, review, statistics , reviewHolder);
            // Attached after setChecked, so it reacts only to the user's later toggles.
            likesCheckBox.setOnCheckedChangeListener(likeOrNotListener);

            // Set comment total
            commentsText.setText(String.format(LocaleProvider.getInstance().getLocale(), "%d", statistics.getComments_count()));
        }

        if (review.getActivityId() != null) {
            // Opens the comments of the review's activity.
            final long activityId = review.getActivityId();
            View.OnClickListener commentClickListener =
                    v -> ActivityFeedAdapter.openCommentFeed(v.getContext(), activityId);
            // Comments open only for a review with a positive rating; a rating of 0 leaves the
            // text without a listener.
            commentsText.setOnClickListener(review.getRating() > 0 ? commentClickListener : null);
        } else {
            commentsText.setOnClickListener(null);
        }

        TextView editCommentText = reviewHolder.editCommentText;
        // ORing keeps the existing paint flags and adds underline; repeated binds set the same bit
        // again with no further effect.
        editCommentText.setPaintFlags(editCommentText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // A new dispatcher is made on every bind so it carries this row's review.
        ClickDispatcher listener = new ClickDispatcher(6, this, review);
        editCommentText .setOnClickListener(listener);
    }

    /**
     * Synchronized to match the lock used when the list is read or replaced.
     */
    @Override public final synchronized int getItemCount() {
        return reviews.size();
    }

    @Override public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        ReviewViewHolder holder = new ReviewViewHolder(com.mixpanel.android.mpmetrics.SharedHelpers.inflate(
                parent, R.layout.current_user_review_item, parent, false));
        // The item click listener is set once per holder here rather than per bind, so it receives
        // the holder instead of a review.
        holder.itemView.setOnClickListener(new CommentClickListener(this, holder));
        return holder;
    }

    /**
     * Looks up every child view once, when the holder is created, so binds reuse the references.
     */
    public static final class ReviewViewHolder extends RecyclerView.ViewHolder {
        public final Guideline starGuideline;
        public final TextView otherVintageText;
        public final TextView reviewText;
        public final TextView daysAgoText;
        public final TextView ratingText;
        public final TextView commentsText;
        public final CheckBox likesCheckBox;
        public final TextView aliasText;
        public final ImageView profileImage;
        public final ImageView ownProfileImage;
        public final TextView editCommentText;
        public final ImageView featuredImage;
        public final ImageView ownFeaturedImage;

        public ReviewViewHolder(View itemView) {
            super(itemView);

            aliasText = (TextView) itemView.findViewById(R.id.alias);
            otherVintageText = (TextView) itemView.findViewById(R.id.other_vintage);
            editCommentText = (TextView) itemView.findViewById(R.id.edit_comment_txt);
            profileImage = (ImageView) itemView.findViewById(R.id.profile_image);
            ownProfileImage = (ImageView) itemView.findViewById(R.id.own_profile_image);
            ownFeaturedImage = (ImageView) itemView.findViewById(R.id.own_featured_image_view);
            featuredImage = (ImageView) itemView.findViewById(R.id.featured_image_view);
            reviewText = (TextView) itemView.findViewById(R.id.review);
            commentsText = (TextView) itemView.findViewById(R.id.comments);
            likesCheckBox = (CheckBox) itemView.findViewById(R.id.likes);
            daysAgoText = (TextView) itemView.findViewById(R.id.days_ago);
            ratingText = (TextView) itemView.findViewById(R.id.rating);

            itemView.findViewById(R.id.divider);
            starGuideline = (Guideline) itemView.findViewById(R.id.guideline_star);
        }
    }

    /**
     * Empty type, used only as the cast target for the like box's tag.
     */
    public static final class ReviewTag { }
}
