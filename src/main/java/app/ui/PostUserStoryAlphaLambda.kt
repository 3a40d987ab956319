/*
 * Sets the bottom sheet's alpha from any Number converted to Float, so Int and Double values both
 * work; null throws on the cast.
 */
package app.ui

import com.soltator.activities.PostUserStoryActivity

// Wrapped Lambda
class PostUserStoryAlphaLambda(
    private val activity: PostUserStoryActivity
) : Function1<Any?, Unit> {

    override fun invoke(p1: Any?) {
        val floatValue = (p1 as Number).toFloat()
        activity.binderView.bottomSheet.alpha = floatValue
    }
}
