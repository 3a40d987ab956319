/*
 * Handles a Boolean login result in the same way as the account handler. When siSuMethod is 2, a
 * non-guest first connects the social account, and then the intent data URI opens for every
 * non-guest.
 */
package app.ui

import com.soltator.activities.SiSuActivityImpl
import app.ui2.AuthScreen
import app.ui2.DateFormats

class SiSuLoginResultHandler(private val activity: SiSuActivityImpl) : Function1<Any, Any> {
    override fun invoke(arg: Any): Any {
        val isConnected = arg as Boolean
        if (isConnected) {
            if (activity.siSuViewModel.isGuest) {
                activity.siSuViewModel.setState(AuthScreen.MergeAccountsFragment)
            } else {
                if (activity.siSuViewModel.siSuMethod == 2) {
                    SiSuActivityImpl.connectSocialAccount(activity)
                }
                DateFormats.openUri(activity, activity.intent.data, false)
            }
        } else {
            // siSuMethod 3 gives "GOOGLE_SISU_FAILED"; 2 or any other value gives
            // "FB_SISU_FAILED".
            val type = if (activity.siSuViewModel.siSuMethod == 3) "GOOGLE_SISU_FAILED" else "FB_SISU_FAILED"
            activity.siSuViewModel.errorMessage.postValue(type)
        }
        return Unit
    }
}
