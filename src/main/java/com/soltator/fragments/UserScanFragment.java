/*
 * Shows the photo of a scanned label, passed in as a Uri argument, and below it what the local
 * database holds about the user's own record for that wine: either a prompt to rate it or the
 * existing review. The base class reads the "model" argument first, so model is already set when
 * this method looks up the stored UserVintage and its Review through DatabaseHelper. Picasso loads
 * the image asynchronously, while every other view is filled at once from the database. Missing
 * arguments, Uri, model or scan date each stop the method early.
 */
package com.soltator.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.LeadingMarginSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.views.PicassoHelper;
import com.soltator.views.ReviewViewHelper;
import com.soltator.views.TextUtils;
import com.soltator.views.ViewUtils;

import app.minelor.ClickDispatcher;

import java.text.DateFormat;
import java.util.ArrayList;

import app.market.band.SuperCardAdapter;

import soltator.web.app.R;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.ui2.MentionTextHelper;

import soltator.database.DatabaseHelper;

public class UserScanFragment extends VintageBaseFragment {


    /**
     * The layout is handed to the Fragment constructor, which inflates it, so this class needs no
     * onCreateView.
     */
    public UserScanFragment() {
        super(R.layout.fragment_user_scan);
    }

    @Override
    public final void onViewCreated(final View view, Bundle bundle) {
        // Must run first: the base sets model, the wish-list toggle and the checkout price view
        // that the code below relies on.
        super.onViewCreated(view, bundle);

        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }

        // The key has to match, letter for letter and case included, the one the caller used when
        // putting the Uri.
        Parcelable parcelable = arguments.getParcelable("user_labeL_uri");
        Uri imageUri = (Uri) parcelable;

        if (imageUri == null) {
            return;
        }

        final ImageView imageView = view.findViewById(R.id.user_scan);
        final TextView actionDate = view.findViewById(R.id.action_date);

        final MaterialButton rateItnow = view.findViewById(R.id.rate_it_now);
        final Chip yourRating = view.findViewById(R.id.your_rating);
        final TextView seeReview = view.findViewById(R.id.see_review);
        final TextView review = view.findViewById(R.id.review);
        final Chip reviewRating = view.findViewById(R.id.review_rating);

        // Picasso applies transformations in list order, so the grey background is applied before
        // the white border.
        final ArrayList transformationList = new ArrayList<>();
        transformationList.add(PicassoHelper.greyBackgroundTransformation);
        transformationList.add(PicassoHelper.whiteBorderTransformation);

        // Placeholder and error use the same drawable, so a failed load looks the same as one
        // still in progress; fit() waits until the ImageView is measured, and centerInside scales
        // the image to fit without cropping.
        RequestCreator requestCreator = Picasso.get().load(imageUri);
        requestCreator.noFade();
        requestCreator.placeholder(R.drawable.thumbnail_placeholder_square);
        requestCreator.error(R.drawable.thumbnail_placeholder_square);
        requestCreator.transform(transformationList);
        requestCreator.fit();
        requestCreator.centerInside();
        requestCreator.into(imageView, null);

        if (model != null) {
            // The review is loaded only when the user vintage exists and has a review id, so
            // review1 is null otherwise.
            UserVintage userVintage = DatabaseHelper.getUserVintageDao2().load(model.userVintageId);
            Review review1 = userVintage != null && userVintage.getReview_id() != null
                    ? DatabaseHelper.getReviewDao2().load(userVintage.getReview_id()) : null;
            // Without a scan date nothing beyond the image is filled in.
            if (userVintage != null && userVintage.getScanned_at() != null) {

                String formattedDate = DateFormat.getDateInstance(DateFormat.MEDIUM).format(userVintage.getScanned_at());
                // Three outcomes: no review id shows the scanned-on date and the rate button; a
                // review id with a loaded review shows the rated-on date; a review id whose row is
                // not found shows nothing more.
                if (userVintage.getReview_id() == null) {
                    actionDate.setText(getString(R.string.you_scanned_it_on, formattedDate));

                    rateItnow.setIcon(ReviewViewHelper.getGradientDecimalIcon(getContext()));
                    rateItnow.setVisibility(View.VISIBLE);
                    // The dispatcher gets this fragment and code 15, which it uses to route the
                    // click.
                    rateItnow.setOnClickListener(new ClickDispatcher(this, 15));
                } else if (review1 != null) {
                    // Here the date comes from the review's creation time, not the scan time.
                    actionDate.setText(getString(R.string.you_rated_it_on, DateFormat.getDateInstance(DateFormat.MEDIUM).format(review1.getCreated_at())));

                    seeReview.setVisibility(View.VISIBLE);
                    seeReview.setOnClickListener(new app.checkout3.ClickDispatcher(this, 13));


                    float rating = review1.getRating();
                    String ratingString = TextUtils.getRatingString(rating);

                    // With a note, the rating chip sits inline before the note text; without one,
                    // the separate yourRating chip shows the rating instead.
                    if (!android.text.TextUtils.isEmpty(review1.getNote())) {
                        // Each match of the shared pattern is replaced with its first capture
                        // group before the text is shown.
                        review.setText(SuperCardAdapter.multiNewlinePattern.matcher(review1.getNote()).replaceAll("$1"));
                        // Mention formatting runs before the text is copied, so the spans it adds
                        // carry over into the SpannableString built next.
                        MentionTextHelper.getInstance().setMentionText(review, false);

                        CharSequence spanned = review.getText();
                        SpannableString firstLine = new SpannableString(spanned);
                        reviewRating.setText(ratingString);
                        // The chip is measured by hand because it has not been laid out yet, and
                        // its natural width is needed now for the indent.
                        reviewRating.measure(View.MeasureSpec.UNSPECIFIED,
                                View.MeasureSpec.UNSPECIFIED);
                        // Indent the first line so the rating chip fits in front of the note
                        int leadingMarginChip = (int) (ViewUtils.dipToPixelNew(getContext(), 4) + reviewRating.getMeasuredWidth());
                        // The span covers only the first character, but a LeadingMarginSpan acts
                        // on the whole paragraph: the first line is indented and the rest get 0.
                        // For example, a 120 px chip plus 4 dp at 2x density (8 px) gives a 128 px
                        // indent.
                        firstLine.setSpan(new LeadingMarginSpan.Standard(leadingMarginChip, 0), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        review.setText(firstLine);
                        review.setVisibility(View.VISIBLE);
                        reviewRating.setVisibility(View.VISIBLE);
                    } else {
                        // The helper sets both the rating text and the icon on the chip.
                        ReviewViewHelper.setRatingTextAndIcon(yourRating, rating);
                        yourRating.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

    }
}
