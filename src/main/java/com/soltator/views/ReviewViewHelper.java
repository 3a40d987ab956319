package com.soltator.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import java.util.Locale;

import app.ui2.UriUtils;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.databasemanager.vivinomodels.UserStatistics;
import com.soltator.restmanager.vivinomodels.ReviewBackend;
import com.soltator.restmanager.vivinomodels.UserBackend;
import com.squareup.picasso.Picasso;
import model.VintageUtils;
import soltator.database.DatabaseHelper;

/**
 * Shared look of a review row: the rating with its coloured star, the author's name with the
 * number of ratings, and the review text set beside the rating.
 */
public class ReviewViewHelper {

    /** Ratings at or above this show in the top colour. */
    private static final float HIGH_RATING = 4.0f;
    /** Ratings at or above this (and below HIGH_RATING) show in the middle colour. */
    private static final float MEDIUM_RATING = 3.0f;

    /** The colour of a rating's star: ruby for 4 and up, golden for 3 to 4, smoke below, grey for none. */
    public static ColorStateList getIconTintForRating(float rating) {
        // The app's ruby, golden, smoke and smoke-light colours (no context is at hand here).
        int color;
        if (rating >= HIGH_RATING) {
            color = 0xFFB3263C;
        } else if (rating >= MEDIUM_RATING) {
            color = 0xFFC9A227;
        } else if (rating > 0f) {
            color = 0xFF333333;
        } else {
            color = 0xFFBBBBBB;
        }
        return ColorStateList.valueOf(color);
    }

    /** Shows {@code rating} ("4.2") with a star tinted for the rating before it. */
    public static void setRatingTextAndIcon(TextView textView, double rating) {
        if (textView == null) {
            return;
        }
        textView.setText(TextUtils.getRatingString(rating));
        Drawable star = ContextCompat.getDrawable(textView.getContext(), R.drawable.ic_star_24dp);
        if (star != null) {
            star = DrawableCompat.wrap(star.mutate());
            int size = (int) (textView.getTextSize() * 1.2f);
            star.setBounds(0, 0, size, size);
            DrawableCompat.setTintList(star, getIconTintForRating((float) rating));
        }
        // A chip (the feed's rating chips) takes its star as its chip icon; it refuses a start drawable.
        if (textView instanceof com.google.android.material.chip.Chip) {
            ((com.google.android.material.chip.Chip) textView).setChipIcon(star);
            return;
        }
        textView.setCompoundDrawablesRelative(star, null, null, null);
        textView.setCompoundDrawablePadding(Util.dpToPx(textView.getContext(), 2));
    }

    /** As {@link #setRatingTextAndIcon(TextView, double)}; no rating hides the view. */
    public static void setRatingTextAndIcon(TextView textView, Number rating) {
        if (rating == null) {
            if (textView != null) {
                textView.setVisibility(View.GONE);
            }
            return;
        }
        if (textView != null) {
            textView.setVisibility(View.VISIBLE);
        }
        setRatingTextAndIcon(textView, rating.doubleValue());
    }

    /** The star icon of a rating button, in the rating colour. */
    public static Drawable getGradientDecimalIcon(Context context) {
        Drawable star = ContextCompat.getDrawable(context, R.drawable.ic_star_24dp);
        if (star == null) {
            return null;
        }
        star = DrawableCompat.wrap(star.mutate());
        DrawableCompat.setTint(star, ContextCompat.getColor(context, R.color.ruby));
        return star;
    }

    /** The author's name with their number of ratings, e.g. "Anna (212)". */
    public static String getNameWithRatingCountText(String alias, int ratingsCount) {
        String name = alias == null ? "" : alias;
        return ratingsCount > 0 ? String.format(Locale.getDefault(), "%s (%d)", name, ratingsCount) : name;
    }

    /**
     * Shows the review's author as "name (ratings)" and their picture, or the user placeholder when
     * they have none. ownImage, when given, is shown only on the current user's own review.
     */
    public static void setUserNameAndBadgeWithRatingCount(ReviewBackend review, TextView nameView, ImageView imageView,
                                                          View ownImage) {
        UserBackend user = review == null ? null : review.user;
        if (nameView != null) {
            int ratings = 0;
            if (user != null && user.statistics != null && user.statistics.getRatings_count() != null) {
                ratings = user.statistics.getRatings_count();
            }
            nameView.setText(getNameWithRatingCountText(user == null ? null : user.getAlias(), ratings));
        }
        if (imageView != null) {
            Uri picture = user == null ? null : VintageUtils.getLabelImageUri(user.image);
            if (picture != null) {
                Picasso.get().load(picture).placeholder(PicassoHelper.getUserPlaceholderImage()).fit().centerCrop().into(imageView);
            } else {
                imageView.setImageDrawable(PicassoHelper.getUserPlaceholderImage());
            }
            imageView.setVisibility(View.VISIBLE);
        }
        if (ownImage != null) {
            boolean own = user != null && user.getId() != null && user.getId() == CoreApplication.getCurrentUserId();
            ownImage.setVisibility(own ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Indents the first line of {@code reviewText} by the width of the rating (and of the
     * other-vintage label when shown), which sit at the start of that line.
     */
    public static void setReviewTextWithRatingAndVintageOffset(TextView reviewText, TextView ratingText,
                                                               TextView otherVintageText, View ownImage) {
        if (reviewText == null) {
            return;
        }
        int gap = Util.dpToPx(reviewText.getContext(), 6);
        int offset = widthOf(ratingText, gap) + widthOf(otherVintageText, gap);
        CharSequence text = reviewText.getText();
        SpannableString indented = new SpannableString(text == null ? "" : text);
        for (LeadingMarginSpan old : indented.getSpans(0, indented.length(), LeadingMarginSpan.Standard.class)) {
            indented.removeSpan(old);
        }
        if (offset > 0) {
            int lineBreak = indented.toString().indexOf('\n');
            int end = lineBreak < 0 ? indented.length() : lineBreak + 1;
            indented.setSpan(new LeadingMarginSpan.Standard(offset, 0), 0, end,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        reviewText.setText(indented);
    }

    private static int widthOf(TextView view, int gap) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return 0;
        }
        float width = view.getPaint().measureText(String.valueOf(view.getText()))
                + view.getCompoundPaddingLeft() + view.getCompoundPaddingRight();
        return (int) Math.ceil(width) + gap;
    }

    /** The review author's name, picture and (for a featured user) badge; the badge view may be null. */
    public static void setUserNameAndBadge(ReviewBackend review, TextView aliasView, ImageView profileImage,
                                           ImageView featuredImage) {
        User user = review == null ? null : review.user;
        bindUser(user, user == null ? null : user.getAlias(), profileImage, featuredImage, aliasView);
    }

    /** As {@link #setUserNameAndBadge}, with the author's number of ratings after the name. */
    public static void setUserNameAndBadgeWithRatingCount(ReviewBackend review, TextView aliasView,
                                                          ImageView profileImage, ImageView featuredImage) {
        User user = review == null ? null : review.user;
        int ratings = 0;
        if (review != null && review.user != null && review.user.statistics != null
                && review.user.statistics.getRatings_count() != null) {
            ratings = review.user.statistics.getRatings_count();
        }
        bindUser(user, user == null ? null : getNameWithRatingCountText(user.getAlias(), ratings),
                profileImage, featuredImage, aliasView);
    }

    /**
     * The author of the stored review with this local id: name with number of ratings, picture and
     * featured badge. The current user's own review shows its picture and badge in the rating part
     * (ownImage, ownFeaturedImage), anyone else's in the author part (userImage, featuredImage).
     */
    public static void setUserNameAndBadgeWithRatingCount(Long reviewLocalId, TextView aliasView, ImageView userImage,
                                                          ImageView ownImage, TextView timeAgo, Guideline guidelineStar,
                                                          ImageView featuredImage, ImageView ownFeaturedImage) {
        Review review = reviewLocalId == null ? null : DatabaseHelper.getReviewDao2().load(reviewLocalId);
        User user = review == null || review.getUserId() == null ? null
                : DatabaseHelper.getUserDao().load(review.getUserId());
        boolean own = review != null && review.getUserId() != null
                && review.getUserId() == CoreApplication.getCurrentUserId();
        int ratings = 0;
        if (user != null) {
            UserStatistics statistics = user.getUserStatistics();
            if (statistics != null && statistics.getRatings_count() != null) {
                ratings = statistics.getRatings_count();
            }
        }
        String name = user == null ? null : getNameWithRatingCountText(user.getAlias(), ratings);
        if (own) {
            hide(userImage);
            hide(featuredImage);
            bindUser(user, name, ownImage, ownFeaturedImage, aliasView);
        } else {
            hide(ownImage);
            hide(ownFeaturedImage);
            bindUser(user, name, userImage, featuredImage, aliasView);
        }
    }

    private static void hide(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    private static void bindUser(User user, String name, ImageView image, ImageView featuredImage, TextView aliasView) {
        if (aliasView != null) {
            aliasView.setText(name == null ? "" : name);
        }
        if (image != null) {
            image.setVisibility(View.VISIBLE);
            String url = user == null || android.text.TextUtils.isEmpty(user.getImage_id()) ? null : UriUtils.withHttpsScheme(user.getImage_id());
            if (android.text.TextUtils.isEmpty(url)) {
                image.setImageDrawable(PicassoHelper.getUserPlaceholderImage());
            } else {
                Picasso.get().load(url).placeholder(PicassoHelper.getUserPlaceholderImage()).into(image);
            }
        }
        if (featuredImage != null) {
            featuredImage.setVisibility(user != null && user.getIs_featured() ? View.VISIBLE : View.GONE);
        }
    }
}
