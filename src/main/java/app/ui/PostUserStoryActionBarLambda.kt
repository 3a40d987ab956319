/*
 * Shows the support action bar for true and hides it for false; nothing happens without an action
 * bar, and null throws on the cast.
 */
package app.ui

import com.soltator.activities.PostUserStoryActivity

// Wrapped Lambda
class PostUserStoryActionBarLambda(
    private val activity: PostUserStoryActivity
) : Function1<Any?, Unit> {

    override fun invoke(p1: Any?) {
        val booleanValue = p1 as Boolean
        if (booleanValue) {
            activity.supportActionBar?.show()
        } else {
            activity.supportActionBar?.hide()
        }
    }
}
