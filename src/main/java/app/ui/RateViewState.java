package app.ui;

import android.text.TextUtils;

import com.soltator.databasemanager.vivinomodels.Review;

/**
 * What the wine screen's rate-it prompt shows while the user has not rated the wine: the line
 * under the button, if any.
 */
public final class RateViewState {
    /** The line under the rate button; null shows none. */
    public String description;

    /**
     * The line that the user's own earlier words on the wine give the prompt: the review's note,
     * or null when there is no review or it has no note.
     */
    public static String describe(Review review) {
        if (review == null || TextUtils.isEmpty(review.getNote())) {
            return null;
        }
        return review.getNote();
    }
}
