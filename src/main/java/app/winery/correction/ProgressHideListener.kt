/*
 * Hides the progress view when its animation ends, so a faded-out indicator stops taking layout
 * space.
 */
package app.winery.correction

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.soltator.usercorrections.activities.ChangeWineryActivityImpl

class ProgressHideListener constructor(val activity: ChangeWineryActivityImpl) :
    AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        activity.binding.progress.visibility = View.GONE
    }
}
