/*
 * Loads a prepared Picasso request into the story's profile image; a null request is ignored, and
 * no callback is attached.
 */
package app.ui

import com.squareup.picasso.RequestCreator
import com.soltator.activities.PostUserStoryActivity

// Wrapped Lambda
class PostUserStoryAvatarLambda(
    private val activity: PostUserStoryActivity
) : Function1<Any?, Unit> {

    override fun invoke(p1: Any?) {
        val requestBuilder = p1 as RequestCreator?
        if (requestBuilder != null) {
            requestBuilder.into(activity.binderView.profileImage, null)
        }
    }
}
