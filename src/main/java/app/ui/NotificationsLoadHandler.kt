/*
 * For any message, it posts showLoader onto the progress container's queue, loads the first page
 * with cursor 0 and then marks the activity initialized. Returning true tells Handler that the
 * message was handled.
 */
package app.ui

import android.os.Handler
import android.os.Message
import app.ui.binding.LoaderHolder
import com.soltator.activities.NotificationsActivity
import com.soltator.views.databinding.ProgressBarFullscreenBinding

class NotificationsLoadHandler(
    private val loaderHolder: LoaderHolder,
    private val activity: NotificationsActivity
) :
    Handler.Callback {
    override fun handleMessage(message: Message): Boolean {
        (loaderHolder.progressBarLayout as ProgressBarFullscreenBinding).progressBarContainer.post(loaderHolder::showLoader)
        activity.loadNextPage(0)
        activity.initialized = true
        return true;
    }
}
