/*
 * Fetches the server's segment list for the user id in the job's input, passes it to the settings'
 * matches call and stores it in shared preferences under "segments". A non-positive id, a network
 * error, an unsuccessful response or an empty body leaves preferences as they were. The job
 * reports success on every one of these paths.
 */
package com.soltator.workers

import android.content.Context
import androidx.work.WorkerParameters
import app.analytics.PreferencesProvider
import app.market.api.AppComponent
import app.util.ViewFinder
import com.soltator.restmanager.vivinomodels.SegmentBackend
import retrofit2.Response
import java.io.IOException

class FetchUserSegmentsWorker(context: Context, workerParams: WorkerParameters) : ConnectedWorker(context, workerParams) {

    override fun performWork(): Result {
        val userId = inputData.getLong("user_id", 0)
        // 0 is also the default when "user_id" is absent, so a missing id skips the fetch.
        if (userId > 0) {
            var response: Response<SegmentBackend>? = null
            try {
                response = restInterface.getUserSegments(userId).execute()
            } catch (e: IOException) {
                // Network errors are ignored; the worker still reports success
            }
            
            if (response != null && response.isSuccessful) {
                val body = response.body()
                if (body != null) {
                    val appComponent = ViewFinder.findComponent(applicationContext, AppComponent::class.java)
                    val settings = appComponent.settings
                    val preferencesProvider = ViewFinder.findComponent(applicationContext, PreferencesProvider::class.java)
                    val preferences = preferencesProvider.preferences
                    settings.matches(body.segments, "segments")
                    body.segments?.let {
                        // Null segments leave the stored set unchanged. Copying into a HashSet
                        // drops duplicates, and apply writes in the background.
                        preferences.edit().putStringSet("segments", HashSet(it)).apply()
                    }
                }
            }
        }
        return Result.success()
    }
}
