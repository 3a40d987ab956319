/*
 * Handles a Boolean connection result. A guest is sent to the merge-accounts screen. Any other
 * user links credentials and then opens the activity's intent data URI. Failure posts
 * "SOMETHING_WENT_WRONG".
 */
package app.ui

import com.soltator.activities.SiSuActivityImpl
import app.ui2.AuthScreen
import app.ui2.DateFormats

class SiSuAccountHandler(private val activity: SiSuActivityImpl) : Function1<Any, Any> {
    override fun invoke(arg: Any): Any {
        val connected = arg as Boolean
        if (connected) {
            if (activity.siSuViewModel.isGuest) {
                activity.siSuViewModel.setState(AuthScreen.MergeAccountsFragment)
            } else {
                SiSuActivityImpl.linkAccountWithCredentials(activity)
                DateFormats.openUri(activity, activity.intent.data, false)
            }
        } else {
            activity.siSuViewModel.postString("SOMETHING_WENT_WRONG")
        }
        return Unit
    }
}
