/*
 * Declares a single callback that receives a DecimalReviewFragment instance.
 */
package app.fragments.callbacks;

import com.soltator.fragments.DecimalReviewFragment;

public interface DecimalReviewCallback {

    void injectDecimalReviewFragment(DecimalReviewFragment fragment);
}
