/*
 * Sends a SignalInput to the server in the background. enqueue passes the input to
 * WorkRequestBuilder and queues it as unique work named after the request's first tag with
 * REPLACE, so a newer signal under that name cancels one still pending. performWork deserializes
 * the input from bytes and makes one call.
 */
package com.soltator.workers

import android.content.Context
import android.util.Log
import androidx.work.ExistingWorkPolicy
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.soltator.jsonModels.SignalInput
import app.workers.WorkRequestBuilder
import java.io.IOException

class SendSignalWorker(context: Context, workerParams: WorkerParameters) :
    ConnectedWorker(context, workerParams) {

    override fun performWork(): Result {
        val signalInput = ConnectedWorker.deserialize(inputData.getByteArray(SIGNAL_INPUT)) as SignalInput?
        if (signalInput == null) return Result.failure()

        try {
            // The response status is not checked: any HTTP reply, error codes included, ends in
            // success, and only an IOException asks for a retry.
            restInterface.sendSignal(signalInput).execute()
        } catch (e: IOException) {
            Log.e("SendSignalWorker", "IOException", e)
            return Result.retry()
        }

        return successResult()
    }

    companion object {

        private const val SIGNAL_INPUT = "signal_input"

        @JvmStatic
        fun enqueue(context: Context, input: SignalInput) {
            val workBuilder = WorkRequestBuilder(SendSignalWorker::class.java).apply {
                addInput(input)
            }

            val notifyRequest = workBuilder.build()
            val workName = notifyRequest.tags.elementAt(0)
            WorkManager.getInstance(context)
                .beginUniqueWork(workName, ExistingWorkPolicy.REPLACE, notifyRequest)
                .enqueue()
        }
    }
}
