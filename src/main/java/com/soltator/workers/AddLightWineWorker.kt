/*
 * A background worker that creates a user-entered wine on the server and attaches it to a locally
 * stored user vintage. It creates the wine from the input data, then a vintage of it for the given
 * year. It marks the local label scan as matched to that vintage and points the user vintage at it
 * on the server. Finally it fetches the user vintage again to store it locally and notify
 * listeners. The vintage call needs the wine id, so the two create calls run in order, and either
 * one failing ends the work with failure rather than retry.
 */
package com.soltator.workers

import android.content.Context
import android.util.Log
import androidx.work.WorkerParameters
import app.holders.LightWineAddedEvent
import app.holders.UserVintageWineChangedEvent
import com.soltator.databasemanager.othermodels.MatchStatus
import com.soltator.jsonModels.LightVintage
import com.soltator.jsonModels.LightWine
import com.soltator.requestbodies.ChangeVintageUserVintageBody
import com.soltator.requestbodies.LightWineBody
import app.ui2.UserVintageUtils

class AddLightWineWorker(context: Context, workerParams: WorkerParameters) : ConnectedWorker(context, workerParams) {
    override fun performWork(): Result {
        val name = getString2("light_wine_name")
        val winery = getString2("light_wine_winery")
        val country = getString2("light_wine_country")
        val region = getString2("light_wine_region")
        val comment = getString2("light_wine_comment")
        val type = inputData.getInt("light_wine_type", 25)
        val grapes = inputData.getLongArray("light_wine_grapes")?.toList()
        val body = LightWineBody(name, winery, country, region, comment, type, grapes)
        val response = restInterface.createNewLightWine(body).execute()
        if (!response.isSuccessful) {
            Log.e(TAG, "Unable to add a light wine - server problem!")
            return Result.failure()
        }
        val lightWine = response.body() as LightWine

        val sYear = getString2("year")
        val responseLW = restInterface.createNewLightWineVintage(
            lightWine.id, if ("" == sYear) "0" else sYear
        ).execute()
        if (!responseLW.isSuccessful) {
            Log.w(TAG, "Unable to add a light wine vintage - server problem!")
            return Result.failure()
        }
        val lightVintage = responseLW.body() as LightVintage

        // The local row is loaded by the id passed in the input data, and its label scan, if
        // present, is marked Matched to the new vintage before the server is told.
        val userVintage = daoSession.userVintageDao.load(getLong2("local_user_vintage_id"))
        val scan = userVintage.labelScan
        if (scan != null) {
            scan.setMatch_status(MatchStatus.Matched)
            scan.setVintage_id(lightVintage.id)
            scan.update()
        }

        val changeVintageUserVintageBody = ChangeVintageUserVintageBody(lightVintage.id)
        restInterface.changeVintageUserVintage(
            userVintage.getId().toLong(),
            changeVintageUserVintageBody
        ).execute()
        val apiResponse = restInterface.getUserVintage(userVintage.getId().toLong(), true).execute()
        if (apiResponse.isSuccessful) {
            val userVintageBackend = apiResponse.body()
            if (userVintageBackend != null) {
                userVintageBackend.setLocal_id(userVintage.getLocal_id())
                UserVintageUtils.save(userVintageBackend)
                // The fetched record takes the local row id. If the server has no review id but
                // the local row has a local review, that review's local id is copied in before
                // update writes the record.
                if (userVintageBackend.getReview_id() == null && userVintage.getLocal_review() != null) {
                    userVintageBackend.setReview_id(userVintage.getLocal_review().getLocal_id())
                }
                userVintageBackend.setDrinkingWindow(userVintage.getDrinkingWindow())
                userVintageBackend.update()
                userVintage.refresh()
            }
            lightVintage.id
            postEvent(LightWineAddedEvent())
            postEvent(UserVintageWineChangedEvent(userVintage.getLocal_id().toLong()))
        }
        // Success is returned once the vintage exists, even if the fetch fails; in that case no
        // events are posted.
        return successResult()
    }

    companion object {
        private const val TAG = "AddLightWineWorker"
    }
}
