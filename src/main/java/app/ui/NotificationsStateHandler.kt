package app.ui

import com.soltator.activities.NotificationsActivity
import com.soltator.jsonModels.Notification
import app.ui2.Result

class NotificationsStateHandler(val activity: NotificationsActivity) : Function1<Result<List<Notification>>?, Unit> {
    override fun invoke(result: Result<List<Notification>>?) {

        when (result) {
            is Result.Success -> {

                // The flag is recomputed only for a non-empty list; an empty list keeps the
                // previous value.
                if (result.body.isNotEmpty()) {
                    // Denied unless at least one notification has isDeliverDevice set.
                    activity.notificationsDenied = (true)
                    val isMessageFound = result.body.any { it ->
                        it.isDeliverDevice
                    }
                    if (isMessageFound)
                        activity.notificationsDenied = false
                }
                // The list stays when its page came first; else the prompt or the empty state.
                activity.updateViewState()
            }

            is Result.Failure -> {
                // A failure shows the list, or view 2 as in the not-denied case; a null result
                // changes nothing.
                activity.updateViewState()
            }

            else -> {}
        }

    }
}
