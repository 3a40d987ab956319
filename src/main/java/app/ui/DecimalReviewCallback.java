/*
 * Single-method contract that hands a DecimalReviewActivity to its implementer.
 */
package app.ui;

import com.soltator.activities.DecimalReviewActivity;

public interface DecimalReviewCallback {
    void onDecimalReview(DecimalReviewActivity decimalReviewActivity);
}
