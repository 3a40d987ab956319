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
                if (activity.notificationsDenied)
                    activity.setNotificationView(3)
                else
                    activity.setNotificationView(2)
            }

            is Result.Failure -> {
                // A failure shows view 2, as in the not-denied case; a null result changes
                // nothing.
                activity.setNotificationView(2)
            }

            else -> {}
        }

    }
}
