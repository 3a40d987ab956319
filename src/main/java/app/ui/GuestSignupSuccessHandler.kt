/*
 * Ignores the success flag and passes a fixed GUEST_USER_SIGNUP_SUCCESS URI, with false, to
 * DateFormats.openUri for the activity.
 */
package app.ui

import android.net.Uri
import com.soltator.activities.SiSuActivityImpl
import app.ui2.DateFormats

class GuestSignupSuccessHandler(private val activity: SiSuActivityImpl) : (Boolean?) -> Unit {
    override fun invoke(success: Boolean?) {
        DateFormats.openUri(activity, Uri.parse("GUEST_USER_SIGNUP_SUCCESS"), false)
    }
}
