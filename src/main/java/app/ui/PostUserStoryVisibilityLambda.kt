/*
 * Makes the bottom sheet fully opaque and sets contentVisible only when true arrives; false
 * changes neither, so this never sets contentVisible back to false.
 */
package app.ui

import com.soltator.activities.PostUserStoryActivity

// Wrapped Lambda
class PostUserStoryVisibilityLambda(
    private val activity: PostUserStoryActivity
) : Function1<Any?, Unit> {

    override fun invoke(p1: Any?) {
        val booleanValue = p1 as Boolean
        if (booleanValue) {
            activity.binderView.bottomSheet.alpha = 1.0f
            activity.contentVisible = booleanValue
        }
    }
}
