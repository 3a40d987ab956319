/*
 * Copies non-null text into the story review note; null leaves the field unchanged.
 */
package app.ui

import com.soltator.activities.PostUserStoryActivity

class PostUserStoryTextAction(private val activity: PostUserStoryActivity) : (String?) -> Unit {
    override fun invoke(text: String?) {
        text?.let {
            activity.binderView.reviewNote.setText(it)
        }
    }
}
