/*
 * Runs one of two loading steps for the vintage details screen and then counts down the view
 * model's loadLatch. The constructor used picks the step. One step posts the cached match
 * percentage, fetches a fresh one, stores it and posts the stored row. The other step runs a
 * CellarActionJob for the vintage.
 */
package app.viewmodel.callbacks

import com.soltator.CoreApplication
import com.soltator.databasemanager.vivinomodels.MatchPercentage
import com.soltator.databasemanager.vivinomodels.Vintage
import com.soltator.viewModels.VintageDetailsViewModel
import soltator.database.DatabaseHelper
import java.io.IOException
import app.jobs.CellarActionJob

class MatchPercentageTask : Runnable {
    /**
     * Set to 0 by the (vintage, viewModel) constructor and to 1 by the (viewModel, vintage)
     * constructor; run() treats any non-zero value like 1.
     */
    private val mode: Int
    private val viewModel: VintageDetailsViewModel
    private val vintage: Vintage

    constructor(vintage: Vintage, viewModel: VintageDetailsViewModel) {
        this.mode = 0
        this.vintage = vintage
        this.viewModel = viewModel
    }

    constructor(viewModel: VintageDetailsViewModel, vintage: Vintage) {
        this.mode = 1
        this.viewModel = viewModel
        this.vintage = vintage
    }

    override fun run() {
        when (mode) {
            0 -> {
                val localMatch = DatabaseHelper.getDaoSession().matchPercentageDao.load(vintage.id)
                val matchData = viewModel.matchPercentage
                // The cached row is posted first, possibly null when nothing is stored, so
                // observers get a value before the network answers.
                matchData.postValue(localMatch)

                val vintageId = vintage.id
                try {
                    val matchResponse = viewModel.api
                        .getMatchPercentage(CoreApplication.getCurrentUserId(), vintageId).execute()

                    if (matchResponse.isSuccessful) {
                        val responseBody = matchResponse.body()
                        // A missing body still writes a row, with 0f and a null status.
                        val newEntity = MatchPercentage(
                            vintageId, 
                            responseBody?.matchPercentage ?: 0f,
                            responseBody?.status
                        )
                        
                        DatabaseHelper.getDaoSession().matchPercentageDao.insertOrReplace(newEntity)
                        // Reloads from the DAO so the posted value is exactly the stored row.
                        matchData.postValue(DatabaseHelper.getDaoSession().matchPercentageDao.load(vintageId))
                    }
                } catch (e: IOException) {
                    // Ignore network errors
                }
                // Reached after success, an unsuccessful response or an IOException.
                viewModel.loadLatch.countDown()
            }
            else -> {
                try {
                    val job = CellarActionJob(vintage)
                    job.onRun()
                } catch (e: Throwable) {
                    // Errors are ignored
                }
                // Catching Throwable means any outcome of the job reaches this countdown.
                viewModel.loadLatch.countDown()
            }
        }
    }
}
