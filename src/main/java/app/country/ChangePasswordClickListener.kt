/*
 * Checks the two password fields when the save button is clicked. If the first field is filled and
 * both fields match, it queues background work that carries the new password, then watches that
 * work's status so it can report the result. The fragment supplies the input views, the view
 * model, the session store and the lifecycle owner. Between clicks, the listener keeps the
 * LiveData it is observing and the id of the last work whose result it has shown.
 */
package app.country

import analytics.Analytics
import android.view.View
import android.widget.Toast
import com.soltator.SingleClickListener
import com.soltator.dialogfragments.CreateNewPasswordDialogFragment
import com.soltator.models.InputFieldErrorModel
import com.soltator.views.designcomponents.ErrorMessageType
import com.soltator.workers.ChangePasswordWorker
import com.soltator.workers.ConnectedWorker
import soltator.web.app.R
import androidx.work.ExistingWorkPolicy
import androidx.lifecycle.LiveData
import androidx.work.WorkInfo
import java.util.UUID

class ChangePasswordClickListener(val fragment: CreateNewPasswordDialogFragment) : SingleClickListener() {
    /**
     * Id of the last finished work whose result was shown. LiveData re-sends its latest value to a
     * new or restarted observer, and this id stops that repeat from showing the toast or
     * dismissing the dialog twice.
     */
    private var handledWorkId: UUID? = null
    private var workInfosLiveData: LiveData<List<WorkInfo>>? = null

    override fun onSingleClick(view: View) {
        fragment.viewModel.trackEvent(Analytics.Event.SISU_MAGIC_LINK_SAVE_PWD)
        // The empty check runs first, so the match check and the work only run for a non-empty
        // password.
        if (fragment.binding.customViewPassword.text.length == 0) {
            fragment.binding.customViewPassword.enableErrorMessage(InputFieldErrorModel(ErrorMessageType.BLOCKER, fragment.getString(R.string.remember_password)))
        } else if (fragment.binding.customViewRepeatPassword.text != fragment.binding.customViewPassword.text) {
            fragment.binding.customViewRepeatPassword.enableErrorMessage(InputFieldErrorModel(ErrorMessageType.BLOCKER, fragment.getString(R.string.change_password_not_matching)))
        } else {
            val newPassword = fragment.binding.customViewPassword.text

            val updatePasswordInput = hashMapOf(
                    "password" to newPassword
            )

            // The unique name here must stay the same as the one queried below, or the observer
            // never sees this work's status.
            ConnectedWorker.enqueue("ChangePasswordWorker", android.support.v4.media.b_2.a(updatePasswordInput), ChangePasswordWorker::class.java, ExistingWorkPolicy.REPLACE)

            // Each valid click replaces the previous observer, tied to the view lifecycle. Only
            // the first work info is read, and only once finished.
            // Each call returns a new LiveData, so the one observed last is kept to remove it.
            workInfosLiveData?.removeObservers(fragment.viewLifecycleOwner)
            val liveData = fragment.sessionStore.getWorkInfosForUniqueWorkLiveData("ChangePasswordWorker")
            workInfosLiveData = liveData
            liveData.observe(fragment.viewLifecycleOwner) { workInfos: List<WorkInfo>? ->
                if (workInfos.isNullOrEmpty().not() && workInfos!![0].state.isFinished() && workInfos[0].id != handledWorkId) {
                    handledWorkId = workInfos[0].id
                    Toast.makeText(fragment.activity, workInfos[0].outputData.getString("WORKER_RESULT_DATA"), Toast.LENGTH_SHORT).show()
                    // Failed or cancelled work still shows its message, but the dialog stays open
                    // so the user can try again.
                    if (workInfos[0].state == WorkInfo.State.SUCCEEDED) {
                        fragment.dismiss()
                    }
                }
            }
        }
    }
}
