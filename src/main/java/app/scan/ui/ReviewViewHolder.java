/*
 * Shows one wine review row in a RecyclerView. The constructor builds a binding by looking up
 * every required child view of the review_new layout, and bind fills those views from the review
 * as reloaded from the local database. Bind decides whether the other-vintage label, note, edit
 * link, like and comment counts and translate link are visible. It also wires click listeners for
 * the comment feed (through ActionClickListener type 0), the like box, the profile and
 * translation. Because rows are recycled, bind resets each view's visibility, tag and listener
 * before setting them for the current review.
 */
package app.scan.ui;

import app.listeners.TypedClickListener;
import app.ui.ClickDispatcher;
import app.pagedetail.ItemClickHandler;
import app.ui2.LanguageUtils;
import app.ui2.MentionTextHelper;
import app.ui2.UserVintageUtils;
import app.ui.helpers.WineNavigator;
import app.locale.LocaleProvider;
import app.ui.binding.LoaderHolder;
import app.ui.binding.PickupLocationBinding;
import app.util.ViewFinder;
import soltator.database.DatabaseHelper;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import on.DisplayFormat;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.CoreApplication;
import com.soltator.activities.BaseActivity;
import com.soltator.databasemanager.vivinomodels.ActivityStatistics;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.views.ReviewViewHelper;
import com.soltator.SingleClickListener;

import java.util.Set;

import soltator.web.app.R;

/**
 * Keeps the activity used for strings and navigation, the binding built by createBinding, and the
 * format used for the creation time text.
 */
public final class ReviewViewHolder extends RecyclerView.ViewHolder {

    public final AppCompatActivity activity;
    public final LoaderHolder binding;
    /**
     * Passed to the time formatter for the review's creation time; the public constructor always
     * uses SHORT.
     */
    public final DisplayFormat dateFormat;

    /**
     * Inflates and binds the layout itself, so callers only supply the activity and the parent.
     */
    public ReviewViewHolder(BaseActivity baseActivity, ViewGroup viewGroup) {
        this(baseActivity, createBinding(viewGroup), DisplayFormat.SHORT);
    }


    private ReviewViewHolder(BaseActivity activity2, LoaderHolder loaderHolder, DisplayFormat dimensionFormat) {
        super(loaderHolder.getRoot());
        this.activity = activity2;
        this.binding = loaderHolder;
        this.dateFormat = dimensionFormat;
    }


    /**
     * Finds each required view in a fixed order and stops at the first one that is missing. The
     * barrier, divider, edit link, both content groups and the translate link are searched in
     * root. The profile group is searched for alias, comments, days ago, featured image, likes and
     * profile image. The rating group is searched for the star guideline, other vintage, the two
     * own images, rating and review.
     */
    private static LoaderHolder createBinding(ViewGroup viewGroup) {
        View root = com.mixpanel.android.mpmetrics.SharedHelpers.inflate(viewGroup, R.layout.review_new, viewGroup, false);

        // i always holds the id currently being looked up, so when a lookup fails and the nested
        // ifs fall through, the exception can name that id.
        int i = R.id.barrier;
        Barrier barrier = (Barrier) ViewFinder.findView(R.id.barrier, root);
        if (barrier != null) {

            i = R.id.divider;
            View divider = ViewFinder.findView(R.id.divider, root);
            if (divider != null) {

                i = R.id.edit_review;
                TextView textView = (TextView) ViewFinder.findView(R.id.edit_review, root);
                if (textView != null) {

                    i = R.id.profile_comment_content;
                    View profileContent = ViewFinder.findView(R.id.profile_comment_content, root);
                    if (profileContent != null) {

                        i = R.id.alias;
                        TextView textView2 = (TextView) ViewFinder.findView(R.id.alias, profileContent);
                        if (textView2 != null) {

                            i = R.id.comments;
                            TextView textView3 = (TextView) ViewFinder.findView(R.id.comments, profileContent);
                            if (textView3 != null) {

                                i = R.id.days_ago;
                                TextView textView4 = (TextView) ViewFinder.findView(R.id.days_ago, profileContent);
                                if (textView4 != null) {

                                    i = R.id.featured_image_view;
                                    ImageView imageView = (ImageView) ViewFinder.findView(R.id.featured_image_view, profileContent);
                                    if (imageView != null) {

                                        i = R.id.likes;
                                        CheckBox checkBox = (CheckBox) ViewFinder.findView(R.id.likes, profileContent);
                                        if (checkBox != null) {

                                            i = R.id.profile_image;
                                            ImageView imageView2 = (ImageView) ViewFinder.findView(R.id.profile_image, profileContent);
                                            if (imageView2 != null) {
                                                // The six profile views found so far are grouped
                                                // into one PickupLocationBinding before the rating
                                                // group is searched.
                                                PickupLocationBinding pickupLocationBinding = new PickupLocationBinding((ConstraintLayout) profileContent, textView2, textView3, textView4, imageView, checkBox, imageView2, 5);

                                                i = R.id.rating_and_review_content;
                                                View ratingContent = ViewFinder.findView(R.id.rating_and_review_content, root);
                                                if (ratingContent != null) {

                                                    i = com.soltator.elbevik.R.id.guideline_star;
                                                    Guideline guideline = (Guideline) ViewFinder.findView(com.soltator.elbevik.R.id.guideline_star, ratingContent);
                                                    if (guideline != null) {

                                                        i = com.soltator.elbevik.R.id.other_vintage;
                                                        TextView textView5 = (TextView) ViewFinder.findView(com.soltator.elbevik.R.id.other_vintage, ratingContent);
                                                        if (textView5 != null) {

                                                            i = com.soltator.elbevik.R.id.own_featured_image_view;
                                                            ImageView imageView3 = (ImageView) ViewFinder.findView(com.soltator.elbevik.R.id.own_featured_image_view, ratingContent);
                                                            if (imageView3 != null) {

                                                                i = com.soltator.elbevik.R.id.own_profile_image;
                                                                ImageView imageView4 = (ImageView) ViewFinder.findView(com.soltator.elbevik.R.id.own_profile_image, ratingContent);
                                                                if (imageView4 != null) {

                                                                    i = com.soltator.elbevik.R.id.rating;
                                                                    TextView textView6 = (TextView) ViewFinder.findView(com.soltator.elbevik.R.id.rating, ratingContent);
                                                                    if (textView6 != null) {

                                                                        i = com.soltator.elbevik.R.id.review;
                                                                        TextView textView7 = (TextView) ViewFinder.findView(com.soltator.elbevik.R.id.review, ratingContent);
                                                                        if (textView7 != null) {
                                                                            // The rating group and its six views make up the
                                                                            // second PickupLocationBinding; both bindings go
                                                                            // into the LoaderHolder together with the root-level
                                                                            // views.
                                                                            PickupLocationBinding pickupLocationBinding2 = new PickupLocationBinding((ConstraintLayout) ratingContent, guideline, textView5, imageView3, imageView4, textView6, textView7);

                                                                            i = R.id.translate;
                                                                            TextView textView8 = (TextView) ViewFinder.findView(R.id.translate, root);
                                                                            if (textView8 != null) {

                                                                                return new LoaderHolder((ConstraintLayout) root, barrier, divider, textView, pickupLocationBinding, pickupLocationBinding2, textView8, 5);
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; getResourceName turns the id held in i into
        // a readable resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(i)));
    }


    /**
     * vintage must not be null because its id and year are read below. The review is reloaded from
     * the local database by local id, and every view state is reset before being set for this
     * review.
     */
    public final void bind(final Review review, boolean z, final Vintage vintage) {

        // A missing row is reported to Crashlytics as a non-fatal exception, with the vintage id,
        // review id and local id as custom keys, and the review that was passed in is shown
        // instead.
        Review load = DatabaseHelper.getReviewDao2().load(review.getLocal_id());
        if (load == null) {
            FirebaseCrashlytics crashReporter = FirebaseCrashlytics.getInstance();
            Long vintage_id = vintage.getId();
            crashReporter.setCustomKey("vintageId", String.valueOf(vintage_id));
            FirebaseCrashlytics.getInstance().setCustomKey("reviewId", String.valueOf(review.getId()));
            FirebaseCrashlytics.getInstance().setCustomKey("reviewLocalId", String.valueOf(review.getLocal_id()));
            FirebaseCrashlytics.getInstance().recordException(new Throwable("Review is null on trying to reload"));
            load = review;
        }
        Review review2 = load;
        ((TextView) ((PickupLocationBinding) this.binding.ratingContent).titleText).setVisibility(View.GONE);
        // The other-vintage label appears only when the review has its own vintage, that vintage's
        // year is not empty, and it differs from the shown vintage's year; the year is put into
        // the other_vintage string. The shown vintage's year must not be null whenever the review
        // has a vintage.
        if (review2.getReview_vintage() != null && !vintage.getYear().equals(review2.getReview_vintage().getYear()) && !TextUtils.isEmpty(review2.getReview_vintage().getYear())) {
            ((TextView) ((PickupLocationBinding) this.binding.ratingContent).titleText).setVisibility(View.VISIBLE);
            ((TextView) ((PickupLocationBinding) this.binding.ratingContent).titleText).setText(this.activity.getString(R.string.other_vintage, new Object[]{review2.getReview_vintage().getYear()}));
        }
        ReviewViewHelper.setRatingTextAndIcon((TextView) ((PickupLocationBinding) this.binding.ratingContent).countText, review2.getRating());
        // Name, badge and rating count are looked up by the review's local id, the same id the
        // reload used, and are written into views from both groups.
        ReviewViewHelper.setUserNameAndBadgeWithRatingCount(review.getLocal_id(), (TextView) ((PickupLocationBinding) this.binding.profileContent).titleText, (ImageView) ((PickupLocationBinding) this.binding.profileContent).avatarImage, (ImageView) ((PickupLocationBinding) this.binding.ratingContent).avatarImage, (TextView) ((PickupLocationBinding) this.binding.profileContent).bodyText, (Guideline) ((PickupLocationBinding) this.binding.ratingContent).badgeView, (ImageView) ((PickupLocationBinding) this.binding.profileContent).badgeView, (ImageView) ((PickupLocationBinding) this.binding.ratingContent).actionView);
        if (TextUtils.isEmpty(review2.getNote())) {
            ((TextView) ((PickupLocationBinding) this.binding.ratingContent).bodyText).setVisibility(View.GONE);
        } else {
            ((TextView) ((PickupLocationBinding) this.binding.ratingContent).bodyText).setVisibility(View.VISIBLE);
            ((TextView) ((PickupLocationBinding) this.binding.ratingContent).bodyText).setText(review2.getNote());
            // After the note is set, mentions in the text are formatted, and then the text is laid
            // out relative to the rating text, the other-vintage label and the image view.
            MentionTextHelper instance = MentionTextHelper.getInstance();
            TextView textView = (TextView) ((PickupLocationBinding) this.binding.ratingContent).bodyText;
            instance.setMentionText(textView, false);

            ReviewViewHelper.setReviewTextWithRatingAndVintageOffset((TextView) ((PickupLocationBinding) this.binding.ratingContent).bodyText, (TextView) ((PickupLocationBinding) this.binding.ratingContent).countText, (TextView) ((PickupLocationBinding) this.binding.ratingContent).titleText, (ImageView) ((PickupLocationBinding) this.binding.ratingContent).avatarImage);
        }
        // The edit link is shown only for reviews whose user id equals the current user's id; a
        // null user id hides it.
        if (review2.getUserId() != null && review2.getUserId().longValue() == CoreApplication.getCurrentUserId()) {
            ((TextView) this.binding.editReview).setVisibility(View.VISIBLE);
            TextView view = (TextView) this.binding.editReview;
            // Paint flag 8 is Paint.UNDERLINE_TEXT_FLAG, so the link is drawn underlined; the
            // translate link gets the same treatment.
            view.setPaintFlags(view.getPaintFlags() | 8);
            ((TextView) this.binding.editReview).setOnClickListener(new SingleClickListener() {
                @Override // com.soltator.SingleClickListener
                public final void onSingleClick(View view) {

                    // The click passes three things to WineNavigator.openDecimalReview: the user
                    // vintage found by the vintage id, the vintage, and the reloaded review's
                    // rating.
                    WineNavigator.openDecimalReview(ReviewViewHolder.this.activity, UserVintageUtils.findByVintageId(vintage.getId()), vintage, review2.getRating());
                }
            });
        } else {
            ((TextView) this.binding.editReview).setVisibility(View.GONE);
        }
        // z2 is true only when the review activity, its user context and that context's like id
        // are all non-null.
        boolean z2 = (review2.getReview_activity() == null || review2.getReview_activity().getUserContext() == null || review2.getReview_activity().getUserContext().getLike_id() == null) ? false : true;
        ((CheckBox) ((PickupLocationBinding) this.binding.profileContent).actionView).setChecked(z2);
        ((CheckBox) ((PickupLocationBinding) this.binding.profileContent).actionView).setTag(0);
        ((CheckBox) ((PickupLocationBinding) this.binding.profileContent).actionView).setVisibility(View.GONE);
        ((TextView) ((PickupLocationBinding) this.binding.profileContent).countText).setVisibility(View.GONE);
        if (!(review2.getReview_activity() == null || review2.getReview_activity().getActivityStatistics() == null)) {
            ((CheckBox) ((PickupLocationBinding) this.binding.profileContent).actionView).setVisibility(View.VISIBLE);
            ((TextView) ((PickupLocationBinding) this.binding.profileContent).countText).setVisibility(View.VISIBLE);
            ActivityStatistics activityStatistics = review2.getReview_activity().getActivityStatistics();
            int likes_count = activityStatistics.getLikes_count();
            // A positive like count is written with the app's locale, so 12 becomes "12", and zero
            // leaves the box without text. The count is also stored as the tag, replacing the
            // default 0.
            if (likes_count > 0) {
                ((CheckBox) ((PickupLocationBinding) this.binding.profileContent).actionView).setText(String.format(LocaleProvider.getInstance().getLocale(), "%d", new Object[]{Integer.valueOf(likes_count)}));
            } else {
                ((CheckBox) ((PickupLocationBinding) this.binding.profileContent).actionView).setText("");
            }
            ((CheckBox) ((PickupLocationBinding) this.binding.profileContent).actionView).setTag(Integer.valueOf(likes_count));
            // The comment count follows the same rule, with zero giving empty text, but it is
            // formatted with String.valueOf.
            if (activityStatistics.getComments_count() > 0) {
                ((TextView) ((PickupLocationBinding) this.binding.profileContent).countText).setText(String.valueOf(activityStatistics.getComments_count()));
            } else {
                ((TextView) ((PickupLocationBinding) this.binding.profileContent).countText).setText("");
            }
            ((CheckBox) ((PickupLocationBinding) this.binding.profileContent).actionView).setChecked(z2);
        }
        // The date text is cleared when the review has no creation time.
        if (review2.getCreated_at() != null) {
            ((TextView) ((PickupLocationBinding) this.binding.profileContent).bodyText).setText(com.soltator.views.TextUtils.getTime(review2.getCreated_at(), LocaleProvider.getInstance().getLocale(), this.activity, this.dateFormat));
        } else {
            ((TextView) ((PickupLocationBinding) this.binding.profileContent).bodyText).setText("");
        }
        // With an activity id, tapping the comment count or anywhere on the row opens the comment
        // feed through ActionClickListener type 0, which reads that id from this review.
        if (review2.getActivityId() != null) {
            ActionClickListener activityClickListener = new ActionClickListener(0, this, review2);
            ((TextView) ((PickupLocationBinding) this.binding.ratingContent).bodyText).setMovementMethod(null);
            ((TextView) ((PickupLocationBinding) this.binding.ratingContent).bodyText).setKeyListener(null);
            ((TextView) ((PickupLocationBinding) this.binding.profileContent).countText).setOnClickListener(activityClickListener);
            this.itemView.setOnClickListener(activityClickListener);
        } else {
            ((TextView) ((PickupLocationBinding) this.binding.profileContent).countText).setOnClickListener(null);
            // Without an activity id both listeners are removed, so a recycled row cannot open
            // another review's feed.
            this.itemView.setOnClickListener(null);
        }
        ((CheckBox) ((PickupLocationBinding) this.binding.profileContent).actionView).isChecked();
        ((CheckBox) ((PickupLocationBinding) this.binding.profileContent).actionView).setOnClickListener(new ItemClickHandler(3, this, review2));
        // A single listener of type 7 is shared by the user name and the profile image.
        TypedClickListener profileClickListener = new TypedClickListener(7, this, review2);
        ((TextView) ((PickupLocationBinding) this.binding.profileContent).titleText).setOnClickListener(profileClickListener);
        ((ImageView) ((PickupLocationBinding) this.binding.profileContent).avatarImage).setOnClickListener(profileClickListener);
        ((TextView) this.binding.translate).setVisibility(View.GONE);
        // The translate link stays hidden unless three conditions hold: isOtherLanguage accepts
        // the review's language against the set from getBingLanguages, the language is not empty,
        // and the review has a note. Its click goes to ClickDispatcher type 24.
        Set<String> bingLanguages = LanguageUtils.getBingLanguages();
        if (LanguageUtils.isOtherLanguage(review2.getLanguage(), bingLanguages) && !TextUtils.isEmpty(review2.getLanguage()) && !TextUtils.isEmpty(review2.getNote())) {
            TextView view2 = (TextView) this.binding.translate;
            view2.setPaintFlags(view2.getPaintFlags() | 8);
            ((TextView) this.binding.translate).setVisibility(View.VISIBLE);
            ((TextView) this.binding.translate).setOnClickListener(new ClickDispatcher(24, this, review2));
        }
        ((View) this.binding.divider).setVisibility(View.INVISIBLE);
        // The divider is set to View.INVISIBLE first so it keeps its space. It becomes visible
        // only when z is false.
        if (!z) {
            ((View) this.binding.divider).setVisibility(View.VISIBLE);
        }
    }
}
