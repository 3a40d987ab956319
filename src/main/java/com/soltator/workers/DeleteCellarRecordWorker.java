/*
 * Deletes a cellar record on the backend by its server id, then posts IdPairParams with the
 * vintage id and a CellarUpdatedEvent. Missing ids fail the work, and an IOException asks
 * WorkManager to retry.
 */
package com.soltator.workers;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import org.greenrobot.eventbus.EventBus;

import holders.CellarUpdatedEvent;
import app.holders.IdPairParams;

import network2.ApiClient;

import java.io.IOException;

public class DeleteCellarRecordWorker extends ConnectedWorker {

    public DeleteCellarRecordWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public final ListenableWorker.Result performWork() {
        long vintageId = getInputData().getLong("vintage id", -1);
        long serverId = getInputData().getLong("server id", -1);

        if (vintageId == -1 || serverId == -1) {
            return new ListenableWorker.Result.Failure();
        }
        try {
            // The response status is not inspected, so any completed call, whatever its HTTP
            // status, leads to the events and to success.
            ApiClient.getInstance().getRestInterface().deleteCellarRecord(serverId).execute();
            EventBus.getDefault().post(new IdPairParams(vintageId, 0L));
            ConnectedWorker.postEvent(new CellarUpdatedEvent());
        } catch (IOException e) {
            return new ListenableWorker.Result.Retry();
        }

        return new ListenableWorker.Result.Success();
    }

}
