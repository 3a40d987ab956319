/*
 * Cancels a purchase order on the server in the background. enqueueCancellation packs the order id
 * and cancellation token into WorkManager Data and enqueues this worker under a name unique to the
 * order. performWork reads both values back, sends an update with status Cancelled and
 * cancellation type 5, then posts a StatusParams event for the order. I/O errors retry.
 */
package com.soltator.workers;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.WorkerParameters;

import app.holders.StatusParams;

import com.soltator.jsonModels.PurchaseOrderCancelBody;
import com.soltator.jsonModels.Status;

import network2.ApiClient;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import androidx.work.ExistingWorkPolicy;

public class PayPalCancellationWorker extends ConnectedWorker {

    public static void enqueueCancellation(String purchaseOrderID, String cancellationToken) {
        Map<String, Object> params = new HashMap<>();
        params.put("purchase_order_id", purchaseOrderID);
        params.put("cancellation_token", cancellationToken);
        Data inputData = new Data.Builder().putAll(params).build();
        // The work name is the class's simple name followed by the order id. For order "42" it is
        // "PayPalCancellationWorker42". With REPLACE, a second cancellation for the same order
        // supersedes an unfinished one.
        enqueue(PayPalCancellationWorker.class.getSimpleName() + purchaseOrderID,
                inputData, PayPalCancellationWorker.class,
                ExistingWorkPolicy.REPLACE);
    }

    /** @noinspection RedundantConstructor */
    public PayPalCancellationWorker(@NonNull Context appContext, @NonNull WorkerParameters workerParams) {
        super(appContext, workerParams);
    }

    @NonNull
    @Override
    public final Result performWork() {
        String purchaseOrderID = getInputData().getString("purchase_order_id");
        String cancellationToken = getInputData().getString("cancellation_token");
        try {
            PurchaseOrderCancelBody body = new PurchaseOrderCancelBody();
            // One Status value feeds both the request body and the posted event, so the two report
            // the same status.
            Status status = Status.Cancelled;
            body.status = status;
            body.cancellation_type_id = 5;
            ApiClient.getInstance().getClass();
            ApiClient.getRestInterface().updatePurchaseOrder(purchaseOrderID, cancellationToken, body).execute();
            org.greenrobot.eventbus.EventBus.getDefault().post(new StatusParams(status, purchaseOrderID));

        } catch (IOException e) {
            Log.e(PayPalCancellationWorker.class.getSimpleName(), "IOException", e);
            return Result.retry();
        }
        return Result.success();
    }
}
