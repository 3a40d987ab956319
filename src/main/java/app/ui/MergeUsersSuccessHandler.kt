/*
 * Handles a completed user merge by forcing profile onboarding and passing a fixed
 * MERGE_USERS_SUCCESS URI to DateFormats.openUri.
 */
package app.ui

import android.net.Uri
import com.soltator.activities.SiSuActivityImpl
import com.soltator.fragments.ProfileFragment2
import app.ui2.DateFormats

class MergeUsersSuccessHandler(private val activity: SiSuActivityImpl) : (Boolean?) -> Unit {
    override fun invoke(forceOnboarding: Boolean?) {
        // Set to true whatever value is passed in; the argument is never read.
        ProfileFragment2.forceOnboarding = true
        DateFormats.openUri(activity, Uri.parse("MERGE_USERS_SUCCESS"), false)
    }
}
