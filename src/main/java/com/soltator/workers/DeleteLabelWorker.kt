/*
 * Deletes a label scan on the server, by its backend id when it has one and otherwise by the
 * "processingId" string from the input data.
 */
package com.soltator.workers

import android.content.Context
import android.text.TextUtils
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import java.io.IOException

class DeleteLabelWorker(context: Context, workerParams: WorkerParameters) : ConnectedWorker(context, workerParams) {
    override fun performWork(): Result {
        val localLabelId = getLong2("localLabelId")
        val label = daoSession.labelScanDao.load(localLabelId)
        val externalLabelId = getString2("processingId")
        try {
            // A label id of 0 is taken to mean there is no backend id, so the processing id is
            // used instead.
            if (label.id != 0L) {
                restInterface.deleteLabel(label.id.toString()).execute()
            } else {
                // Without a backend id the label is deleted by its processing id
                if (TextUtils.isEmpty(externalLabelId)) {
                    // With neither id there is nothing to delete, so the work fails rather than
                    // retrying.
                    return ListenableWorker.Result.Failure()
                }
                restInterface.deleteLabel(externalLabelId).execute()
            }
        } catch (e: IOException) {
            // Only a network error retries; the response status is not read, and the local label
            // row is left untouched either way.
            return ListenableWorker.Result.retry()
        }
        return ListenableWorker.Result.Success()
    }
}
