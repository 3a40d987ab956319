/*
 * Lets an implementer react when a ReviewActionsFragment is ready.
 */
package app.fragments.callbacks;

import com.soltator.fragments.ReviewActionsFragment;

public interface ReviewActionsCallback {
    void onReviewActionsReady(ReviewActionsFragment fragment);
}
