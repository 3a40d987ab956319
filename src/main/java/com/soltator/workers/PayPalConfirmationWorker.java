/*
 * Confirms payment for the order given as "purchase_order_id" input by posting a body with no
 * fields to the confirmation endpoint. A successful reply's order status is forwarded through
 * postEvent as StatusParams. Any other HTTP reply logs the error body and posts Status.Unknown.
 * Both cases finish as success.
 */
package com.soltator.workers;

import retrofit2.Response;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.WorkerParameters;

import app.holders.StatusParams;

import com.soltator.jsonModels.PurchaseOrderFull;
import com.soltator.jsonModels.Status;

import network2.ApiClient;

import java.io.IOException;

public class PayPalConfirmationWorker extends ConnectedWorker {

    /** @noinspection RedundantConstructor */
    public PayPalConfirmationWorker(@NonNull Context appContext, @NonNull WorkerParameters workerParams) {
        super(appContext, workerParams);
    }

    @NonNull
    @Override
    public final Result performWork() {
        String purchaseOrderID = getInputData().getString("purchase_order_id");
        try {
            // A plain Object has no fields, so the request carries an empty body object.
            Object body = new Object();
            ApiClient.getInstance().getClass();
            Response<PurchaseOrderFull> response = ApiClient.getRestInterface().confirmPayPalPayment(purchaseOrderID, body).execute();
            if (response.isSuccessful()) {
                PurchaseOrderFull order = response.body();
                postEvent(new StatusParams(order.status, purchaseOrderID));
            } else {
                // errorBody().string() reads the whole stream and can throw IOException, which
                // lands in the retry branch below.
                Log.e(PayPalConfirmationWorker.class.getSimpleName(), response.errorBody().string());
                postEvent(new StatusParams(Status.Unknown, purchaseOrderID));
            }
        } catch (IOException e) {
            Log.e(PayPalConfirmationWorker.class.getSimpleName(), "IOException", e);
            return Result.retry();
        }
        return Result.success();
    }
}
