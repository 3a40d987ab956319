/*
 * Deletes a label scan on the server and then locally, loading it by the local id given in the
 * job's input.
 */
package com.soltator.workers

import android.content.Context
import android.text.TextUtils
import androidx.work.WorkerParameters
import com.soltator.databasemanager.vivinomodels.LabelScan

class MarkScanAsSpamWorker(context: Context, workerParams: WorkerParameters) : ConnectedWorker(context, workerParams) {
    override fun performWork(): Result {
        val localId = getLong2("localLabelId")
        val labelScanDao = daoSession.labelScanDao
        val scan: LabelScan? = labelScanDao.load(localId)
        scan.toString()
        if (scan != null) {
            // With a server id, the delete response is not checked: the local row is removed and
            // success is returned. With only a processing id, the server delete is sent, but the
            // job fails and keeps the local row. With neither id, only the local row is deleted.
            if (scan.id != null) {
                restInterface.deleteLabel(scan.id.toString()).execute()
            } else if (!TextUtils.isEmpty(scan.processing_id)) {
                val deleteLabelCall = restInterface.deleteLabel(scan.processing_id)
                deleteLabelCall.execute()
                return Result.failure()
            }
            scan.delete()
            return successResult()
        }
        // A scan that is missing locally ends in failure.
        return Result.failure()
    }
}
