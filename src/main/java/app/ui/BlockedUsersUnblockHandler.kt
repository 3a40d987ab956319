/*
 * Handles the Retrofit response of an unblock request. On success it tracks an analytics event,
 * shows the success banner and reloads the list. On failure it shows the API error and puts the
 * screen back in view state 2.
 */
package app.ui

import analytics.Analytics
import app.adapters.BlockedUsersAdapter
import soltator.web.app.databinding.ActivityBlockedUsersBinding
import com.soltator.activities.BlockedUsersActivity
import com.soltator.views.designcomponents.CustomGenericBannerDialog
import errors.ApiErrorHandler

class BlockedUsersUnblockHandler(private val activity: BlockedUsersActivity, private val adapter: BlockedUsersAdapter, private val scope: ActivityBlockedUsersBinding) : Function1<Any, Any> {
    override fun invoke(arg: Any): Any {
        val response = arg as retrofit2.Response<*>
        // Only the HTTP status counts here; the response body is never read.
        if (response.isSuccessful) {
            activity.eventTracker.track(Analytics.AnalyticsEvent.UNBLOCKED_USER)
            val dialog = activity.unblockSuccessBanner
            val customBanner = dialog as CustomGenericBannerDialog
            // Dismissing first means a banner that is already visible is closed before being shown
            // again.
            customBanner.dismiss()
            (activity.unblockSuccessBanner as CustomGenericBannerDialog).show()
            activity.blockedUsersViewModel
            // The list reloads from its paging source.
            adapter.refresh()
        } else {
            ApiErrorHandler.showError(activity, false)
            // State 2 is the same state the load-state handler uses for a non-empty list.
            BlockedUsersActivity.setViewState(scope, 2)
        }
        return Unit
    }
}
