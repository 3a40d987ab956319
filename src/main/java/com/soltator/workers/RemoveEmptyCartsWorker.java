package com.soltator.workers;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import java.io.IOException;

/**
 * Deletes a cart that was left without items.
 */
public class RemoveEmptyCartsWorker extends ConnectedWorker {

    public RemoveEmptyCartsWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public final ListenableWorker.Result performWork() {
        long cartId = getInputData().getLong("cart_id", -1);
        if (cartId == -1) {
            return new ListenableWorker.Result.Failure();
        }
        try {
            // Only network errors retry; a cart already gone answers with an error and is done.
            restInterface.deleteCart(cartId).execute();
        } catch (IOException e) {
            return new ListenableWorker.Result.Retry();
        }
        return successResult();
    }
}
