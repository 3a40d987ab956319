package app.ui

import analytics.Analytics.AnalyticsEvent
import androidx.work.WorkInfo
import com.soltator.CoreApplication
import com.soltator.activities.SiSuActivityImpl
import app.ui2.GoogleSignInHelper
import user.util.UserUtils

/**
 * Only the first WorkInfo in the list is read. A null or empty list does nothing, and
 * workManager.pruneWork() is not called.
 */
class SiSuWorkInfoObserver(private val activity: SiSuActivityImpl) : (List<WorkInfo>?) -> Unit {
    override fun invoke(workInfo: List<WorkInfo>?) {
        if (!workInfo.isNullOrEmpty()) {
            val wi = workInfo[0]
            // Success also needs a positive user id. A SUCCEEDED result with user id 0 or less
            // takes neither branch but still reaches workManager.pruneWork().
            if (wi.state == WorkInfo.State.SUCCEEDED && CoreApplication.getCurrentUserId() > 0) {
                activity.siSuViewModel.completeSignUp()
                if (activity.siSuViewModel.siSuMethod == 1) {
                    activity.linkAccountWithCredentials()
                } else if (activity.siSuViewModel.siSuMethod == 2) {
                    activity.connectSocialAccount()
                } else if (activity.siSuViewModel.siSuMethod == 3) {
                    val currentUser = UserUtils.currentUser()
                    if (currentUser != null) {
                        val userAlias = currentUser.alias
                        // The credential is saved only when both the user and alias exist.
                        // Otherwise the flow still goes on to launch main.
                        if (userAlias != null) {
                            GoogleSignInHelper.getInstance()
                                .saveCredential(activity, activity.siSuViewModel.validatedUserEmail, userAlias, "https://accounts.google.com", activity)
                        }
                    }
                }
                activity.launchMainWithSegments()
            } else if (wi.state == WorkInfo.State.FAILED) {
                // The worker's error key is posted as is. If output_error is absent, the generic
                // key is posted instead.
                if (wi.outputData.getString("output_error") != null) {
                    val errorKey = wi.outputData.getString("output_error")!!
                    activity.siSuViewModel.stringLiveData.postValue(errorKey)
                } else {
                    activity.siSuViewModel.stringLiveData.postValue("SOMETHING_WENT_WRONG")
                }
                activity.eventTracker.trackEvent(if (activity.siSuViewModel.isGuest) AnalyticsEvent.GUEST_SIGNUP_ERROR else AnalyticsEvent.SISU_SIGNUP_ERROR)
            }
            // Only once the work is finished: a prune asked while it runs can come after its success and
            // remove it before this observer has seen it.
            if (wi.state.isFinished) activity.workManager.pruneWork()
        }
    }
}
