/*
 * Passes a View visibility value unchanged to the story screen's loading indicator.
 */
package app.ui

import com.soltator.activities.PostUserStoryActivity

class PostUserStoryVisibilityAction(private val activity: PostUserStoryActivity) : (Int) -> Unit {
    override fun invoke(visibility: Int) {
        activity.binderView.loadingIndicator.visibility = visibility
    }

}
