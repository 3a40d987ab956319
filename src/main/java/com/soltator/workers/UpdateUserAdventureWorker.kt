/*
 * Sends the progress of one adventure to the server and, when the reply succeeds, saves the
 * adventure it returns through AdventureHelper.
 */
package com.soltator.workers

import pritaro.AdventureHelper
import android.content.Context
import android.util.Log
import androidx.work.WorkerParameters
import com.soltator.databasemanager.othermodels.Progress
import com.soltator.databasemanager.vivinomodels.UserAdventure
import java.io.IOException

/**
 * Sends the progress of a wine adventure to the server.
 */
class UpdateUserAdventureWorker(context: Context, workerParams: WorkerParameters) : ConnectedWorker(context, workerParams)
{
    override fun performWork(): Result
    {
        val adventureId: Long = inputData.getLong("adventure_id", -1)
        // The progress is read from serialized bytes under adventure_progress before the id is
        // checked.
        val adventureProgress: Progress = ConnectedWorker.deserialize(inputData.getByteArray("adventure_progress")) as Progress

        // -1 is the default used when no adventure id was given.
        if (adventureId == -1L)
        {
            return Result.failure()
        }

        try
        {
            val response = restInterface.updateUserAdventure(adventureId, adventureProgress).execute()

            // An error status is not retried and ends in success, just like a successful reply
            // with no body.
            if (response.isSuccessful)
            {
                val userAdventureBackend: UserAdventure? = response.body()

                userAdventureBackend?.let { AdventureHelper.getInstance().saveUserAdventure(it) }
            }
        }
        catch (e: IOException)
        {
            Log.e("UpdateUserAdventureWorker", "IOException", e)
            // A network error retries the work, so this progress update is sent again later.
            return Result.retry()
        }

        return successResult()
    }
}
