/*
 * Runs only when the adventure feature is enabled: it finds the challenges that match a challenge
 * action for a local user vintage and posts them in an AdventureChallengesEvent. The action is
 * deserialized from the "action" byte array in the input data, and the vintage id comes from
 * "local_user_vintage_id".
 */
package com.soltator.workers

import pritaro.AdventureHelper
import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import challenges.AdventureChallengesEvent
import com.soltator.databasemanager.othermodels.Challenge
import soltator.database.DatabaseHelper

class CheckPritaroWorker(context: Context, workerParams: WorkerParameters) : ConnectedWorker(context, workerParams) {
    override fun performWork(): Result {
        val challengeAction = deserialize(inputData.getByteArray("action")) as Challenge.Action
        val localUserVintageId = getLong2("local_user_vintage_id")
        // An id of 0 is treated as missing and fails the work without a retry.
        if (localUserVintageId == 0L) {
            return ListenableWorker.Result.Failure()
        }
        if (AdventureHelper.isEnabled()) {
            val userVintage = DatabaseHelper.getUserVintageDao2().load(localUserVintageId)
            val pendingChallenges = AdventureHelper.getInstance().findChallenges(userVintage, challengeAction)
            if (pendingChallenges.isEmpty()) {
                postEvent(AdventureChallengesEvent(pendingChallenges))
            } else {
                postEvent(AdventureChallengesEvent(pendingChallenges))
            }
        }
        // The work succeeds whether or not the feature is enabled and whether or not challenges
        // were found.
        return successResult()
    }
}
