/*
 * Shows or hides the marketing switch from a boolean; hiding uses INVISIBLE, so the switch keeps
 * its layout space.
 */
package signup

import android.view.View
import com.soltator.fragments.sisu.UserSignupDetailsFragment

internal class VisibilityObserver(private val fragment: UserSignupDetailsFragment) :
    Function1<Boolean, Unit> {
    override fun invoke(show: Boolean) {
        fragment.binding.switchMarketing.visibility = if (show) View.VISIBLE else View.INVISIBLE
    }
}
