package errors

import android.app.Activity
import com.soltator.CoreApplication
import soltator.web.app.R

/**
 * Tells the user that a server request failed.
 */
object ApiErrorHandler {
    /**
     * Shows the generic "try again later" message; with finish, the screen that needed the data
     * closes as well. Nothing happens for a missing or finishing activity.
     */
    @JvmStatic
    fun showError(activity: Activity?, finish: Boolean) {
        if (activity == null || activity.isFinishing) {
            return
        }
        CoreApplication.showError(activity.getString(R.string.something_went_wrong_please_try_again_later))
        if (finish) {
            activity.finish()
        }
    }
}
