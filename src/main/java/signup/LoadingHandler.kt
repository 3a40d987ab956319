package signup

import android.view.View
import com.soltator.fragments.sisu.UserLandingFragment

/**
 * Shows the landing screen's loader while the sign-in view model reports loading (true), hides it
 * otherwise.
 */
internal class LoadingHandler(private val fragment: UserLandingFragment) :
    Function1<Any?, Any?> {
    override fun invoke(isLoading: Any?): Any? {
        fragment.binding.flLoading.visibility = if (isLoading == true) View.VISIBLE else View.GONE
        return null
    }
}
