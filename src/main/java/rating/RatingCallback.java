package rating;

/**
 * The screen hosting the rating sheet (DecimalRatingFragment); it must implement this.
 */
public interface RatingCallback {
    /** The user asked to write a review for the rating picked. */
    void onAddReviewClicked();
}
