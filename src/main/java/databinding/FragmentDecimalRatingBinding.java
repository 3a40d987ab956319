/*
 * Keeps the views of the decimal-rating sheet, filled in by a caller that has already found them.
 * Four views are stored twice, once under the layout's name and once under a second name. Both
 * fields of a pair hold the same object, so a change made through one name, such as text or
 * visibility, shows through the other. The second names of the button and the slider are typed
 * only as View, so callers that use them get only View methods.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.chip.Chip;
import com.soltator.views.DecimalRatingView;

/**
 * Views of fragment_decimal_rating. Some views are known to callers under a second name: the add
 * review button is valueText, the rating slider ratingView, the question above it titleText and
 * the rating label subtitleText.
 */
public final class FragmentDecimalRatingBinding implements ViewBinding {
    public final CoordinatorLayout root;
    public final Button addReview;
    public final View valueText;
    public final ConstraintLayout bottomSheet;
    public final CoordinatorLayout coordinator;
    public final DecimalRatingView decimalRating;
    public final View ratingView;
    public final Chip rating;
    public final View ratingCircle;
    public final View ratingCircleBackground;
    public final View ratingCircleHeightHalfLine;
    public final TextView ratingLabel;
    public final TextView subtitleText;
    public final TextView whatDoYouThink;
    public final TextView titleText;

    /**
     * No argument is checked, so a null view leaves both of its fields null.
     */
    public FragmentDecimalRatingBinding(CoordinatorLayout root, Button addReview, ConstraintLayout bottomSheet,
            CoordinatorLayout coordinator, DecimalRatingView decimalRating, Chip rating, View ratingCircle,
            View ratingCircleBackground, View ratingCircleHeightHalfLine, TextView ratingLabel, TextView whatDoYouThink) {
        // getRoot returns root; coordinator is stored as a separate field.
        this.root = root;
        this.addReview = addReview;
        this.valueText = addReview;
        this.bottomSheet = bottomSheet;
        this.coordinator = coordinator;
        this.decimalRating = decimalRating;
        this.ratingView = decimalRating;
        this.rating = rating;
        this.ratingCircle = ratingCircle;
        this.ratingCircleBackground = ratingCircleBackground;
        this.ratingCircleHeightHalfLine = ratingCircleHeightHalfLine;
        this.ratingLabel = ratingLabel;
        this.subtitleText = ratingLabel;
        this.whatDoYouThink = whatDoYouThink;
        this.titleText = whatDoYouThink;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return root;
    }
}
