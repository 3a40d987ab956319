/*
 * Drives the story screen from a step number. Step 3 reveals the content, step 4 opens the review
 * form, step 5 closes the screen, and other values are ignored.
 */
package app.ui

import com.soltator.activities.PostUserStoryActivity
import com.soltator.views.AnimationUtils

// Wrapped Lambda
class PostUserStoryStepLambda(
    private val activity: PostUserStoryActivity
) : Function1<Any?, Unit> {

    override fun invoke(p1: Any?) {
        // toInt truncates, so 3.7 counts as step 3.
        val intValue = (p1 as Number).toInt()
        when (intValue) {
            3 -> {
                // currentStep keeps steps 3 and 4 from repeating their effects; a second 3 in a
                // row only reassigns it.
                if (activity.currentStep != intValue) {
                    activity.binderView.bottomSheet.animate().alpha(1.0f).start()
                    val binding = activity.binderView
                    // Posting to the container makes onContentRevealed run after the messages
                    // already queued for that view, not inside this callback.
                    binding.storyImageContainer.post { activity.onContentRevealed() }
                    AnimationUtils.hideView(activity.binderView.loadingIndicator)
                }
                activity.currentStep = intValue
            }
            4 -> {
                if (activity.currentStep != intValue) {
                    activity.showReviewForm()
                }
                activity.currentStep = intValue
            }
            5 -> {
                // 0 is Activity.RESULT_CANCELED; currentStep is left unchanged on this path.
                activity.setResult(0)
                activity.supportFinishAfterTransition()
            }
        }
    }
}
