/*
 * Handles a dialog button that asks the server to match the label scan of EditWineActivity's user
 * vintage again. It works on the activity's shared state: it replaces progressDialog, stores the
 * request in rematchCall so onDestroy can cancel it, and updates userVintage. When offline, it
 * only shows a notice. A 204 answer unlinks the vintage, marks the label scan InProgress and
 * closes the screen with arg_rematched. Any other outcome shows an error dialog.
 */
package com.soltator.usercorrections.activities

import analytics.Analytics
import android.app.Activity
import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.Intent
import androidx.compose.ui.platform.n2_2
import retrofit2.Response
import retrofit2.Call
import retrofit2.Callback
import com.soltator.CoreApplication
import com.soltator.databasemanager.othermodels.MatchStatus
import com.soltator.databasemanager.othermodels.UploadStatus
import com.soltator.databasemanager.vivinomodels.LabelScan
import com.soltator.dialogfragments.NotificationDialogFragment
import com.soltator.usercorrections.R
import java.io.Serializable
import soltator.database.DatabaseHelper

/**
 * Dialog button listener; the which argument is not used.
 */
class SendToExpertsClickListener(val activity: EditWineActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // Any dialog already open is closed before the sending dialog replaces it.
        activity.progressDialog?.let {
            it.dismiss()
           activity.progressDialog = null
        }

        // With no network, a notice is shown and no request is made.
        if (!app.ui.AppUtils.isNetworkConnected()) {
            NotificationDialogFragment.newInstance(
                0,
                activity.getString(R.string.not_online_title),
                activity.getString(R.string.not_online_message)
            ).show(activity.supportFragmentManager, "NotOnline")
            return
        }

        activity.progressDialog = ProgressDialog(activity).apply {
            setMessage(activity.getString(R.string.sending))
            show()
        }

        val propsChangedSendToExpert: Array<Serializable> = arrayOf(
            "Vintage id",
            activity.userVintage!!.vintage_id
        )

        Analytics.getInstance().track(Analytics.AnalyticsEvent.WINE_EDIT_SEND_TO_EXPERTS, propsChangedSendToExpert)
        // The request is keyed by the label scan's server id and sends an empty object as its
        // body.
        activity.rematchCall = network2.ApiClient.getApi().rematchLabel(activity.userVintage!!.labelScan.id, Any())
        activity.rematchCall!!.enqueue(object : Callback<Void> {
            // Shows the error only while a progress dialog is still open; if it was already
            // dismissed, nothing is shown.
            private fun showError(msg: String) {
                activity.progressDialog?.let {
                    it.dismiss()
                    activity.progressDialog = null
                    NotificationDialogFragment.newInstance(
                        0,
                        activity.getString(R.string.oops_error),
                        msg
                    ).show(activity.supportFragmentManager, "CouldntSendWine")
                    activity.rematchCall = null
                }
            }

            override fun onFailure(call: Call<Void>, t: Throwable) {
                activity.apply {
                    showError(getString(R.string.could_not_send_wine_experts))
                    rematchCall = null
                }
            }

            override fun onResponse(call: Call<Void>, response: Response<Void>) {
                // Only status 204 counts as success; other 2xx codes take the error path.
                if (response.isSuccessful() && response.raw().code == 204) {
                    activity.apply {
                        // The user vintage loses its vintage until the new match arrives.
                        userVintage!!.local_vintage = null

                        if (userVintage!!.labelScan == null) {
                            val labelScan = LabelScan().apply {
                                setUserVintage(activity.userVintage)
                                upload_status = UploadStatus.Completed
                                id = activity.userVintage!!.labelScan.id
                                user_id = CoreApplication.getCurrentUserId()
                            }
                            DatabaseHelper.getLabelScanDao().insertOrReplace(labelScan)

                            this.userVintage!!.local_label_id = labelScan.local_id
                        }

                        this.userVintage!!.update()

                        // The label scan loses its vintage and is marked InProgress, so it waits
                        // for the experts' new match.
                        this.userVintage!!.labelScan.vintage = null
                        this.userVintage!!.labelScan.match_status = MatchStatus.InProgress
                        DatabaseHelper.getLabelScanDao().update(this.userVintage!!.labelScan)

                        val resultIntent = Intent()
                        resultIntent.putExtra("arg_rematched", true)
                        setResult(Activity.RESULT_OK, resultIntent)
                        supportFinishAfterTransition()

                        progressDialog!!.dismiss()
                        progressDialog = null
                    }
                } else {
                    // The generic message is replaced by the server's error message when the error
                    // response carries one.
                    var errorMessage = activity.getString(R.string.could_not_send_wine_experts)
                    val errorResponse = n2_2.b0(response)
                    if (errorResponse?.error != null && errorResponse.error.message != null) {
                        errorMessage = errorResponse.error.message
                    }
                    showError(errorMessage)
                }
                // Cleared on every answer, so onDestroy has nothing left to cancel.
                activity.rematchCall = null
            }
        })
    }
}
