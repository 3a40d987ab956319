/*
 * Receives the answer to the vintage request made for a ChangeWineConfirmationActivity and closes
 * that screen afterwards. Both outcomes first hide the progress indicator, clear the activity's
 * vintageCall and end with supportFinishAfterTransition. A failed call or an unsuccessful response
 * does nothing else. A successful response with a body is saved locally, linked to the user
 * vintage, queued for ChangeVintageForUserVintageWorker and written back. Half a second later
 * EditWineActivity is opened.
 */
package com.soltator.usercorrections.activities

import android.content.Intent
import android.os.Handler
import retrofit2.Response
import retrofit2.Call
import retrofit2.Callback
import com.soltator.restmanager.vivinomodels.VintageBackend
import com.soltator.workers.ChangeVintageForUserVintageWorker
import model.VintageUtils

class VintageUpdateCallback(private val activity: ChangeWineConfirmationActivity) : Callback<VintageBackend> {
    override fun onFailure(call: Call<VintageBackend?>, error: Throwable) {
        activity.dismissProgress()
        // Cleared on both paths, so after any outcome the activity no longer points at this
        // finished call.
        activity.vintageCall = null
        activity.supportFinishAfterTransition()
    }

    override fun onResponse(call: Call<VintageBackend?>, response: Response<VintageBackend?>) {
        activity.dismissProgress()
        activity.vintageCall = null
        if (response.isSuccessful) {
            // update the UserVintage
            val vintage = response.body()
            if (vintage != null) {
                // The stored row, not the server's detached answer, goes on the user vintage.
                val stored = VintageUtils.saveVintage(vintage, false)
                // When the server's vintage carries no wine, the stored row is linked to the local
                // wine of the activity's new vintage.
                if (vintage.wine == null) {
                    stored.wine_id = (activity.newVintage.local_wine.id)
                    stored.update()
                }
                activity.userVintage.local_vintage = stored
                ChangeVintageForUserVintageWorker.enqueue(activity.applicationContext, activity.userVintage)
                // The id is read before the corrections are deleted and written back afterwards,
                // so the user vintage keeps its local_id whatever the delete does to it.
                if (activity.userVintage.local_corrections != null) {
                    val userVintageId = activity.userVintage.local_id
                    activity.userVintage.local_corrections.delete()
                    activity.userVintage.local_id = userVintageId
                }
                // Saves the new vintage link and any cleared local_id in one update.
                activity.userVintage.update()

                // jump to the user vintage editor
                Handler().postDelayed({
                    // Runs about 500 ms after the finish on the last line was requested; the
                    // extras tell the editor that the wine changed, that it should close, and
                    // whether the flow began from search.
                    val intent = Intent(activity, EditWineActivity::class.java)
                    intent.putExtra("arg_wine_changed", true)
                    intent.putExtra("arg_close", true)
                    intent.putExtra("FROM_SEARCH", activity.fromSearch)
                    activity.startActivity(intent)
                }, 500)
            }
        }
        // Reached for every response, including unsuccessful ones and empty bodies.
        activity.supportFinishAfterTransition()
    }
}
