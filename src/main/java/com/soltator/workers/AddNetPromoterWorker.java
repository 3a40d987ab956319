/*
 * Queues a net promoter answer and sends it to the server as a WorkManager job. enqueueNetPromoter
 * reads the stored score from preferences, or -1 when none is stored. It packs the score, the
 * shared flag and the serialized type into input Data and enqueues a unique job that waits for a
 * network. performWork unpacks those values and calls addPromoterScore, sending no score for a
 * refused type. An IO error makes the job retry, and a type that cannot be read back makes it
 * fail.
 */
package com.soltator.workers;

import android.content.Context;
import android.util.Log;

import androidx.work.Data;
import androidx.work.WorkerParameters;

import com.soltator.CoreApplication;
import com.soltator.restmanager.jsonModels.NetPromoterType;

import network2.ApiClient;

import java.io.IOException;
import java.util.HashMap;

import androidx.work.ExistingWorkPolicy;

/**
 * AddNetPromoterWorker enqueues and adds netpromoter scores.
 */
public class AddNetPromoterWorker extends ConnectedWorker {

    public AddNetPromoterWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    public static void enqueueNetPromoter(boolean shared, NetPromoterType netPromoterType) {
        int netPromoterScore = CoreApplication.instance.getPreferences().getInt("pref_net_promoter_score", -1);

        HashMap<String, Object> data = new HashMap<>();
        data.put("score", netPromoterScore);
        data.put("shared", shared);
        // The enum is Java-serialized and boxed into a Byte array, because Data holds only
        // primitives, strings and their arrays; performWork reads it back with getByteArray and
        // deserialize.
        data.put("type", Data.convertPrimitiveByteArray(serialize(netPromoterType)));

        final Data inputData = new Data(data);
        Data.toByteArrayInternal(inputData);

        // The unique name joins type, score and flag: type refused, score 9 and shared true give
        // AddNetPromoterWorkerrefused9true. REPLACE therefore swaps out a pending job only when
        // all three match.
        final String name = "AddNetPromoterWorker" + netPromoterType.name() + netPromoterScore + shared;
        enqueue(name, inputData, AddNetPromoterWorker.class, ExistingWorkPolicy.REPLACE);
    }

    @Override
    public final Result performWork() {
        final Data inputData = getInputData();
        final Integer netPromoterScore = inputData.getInt("score", -1);
        final Boolean netPromoterShared = inputData.getBoolean("shared", false);
        final NetPromoterType netPromoterType = (NetPromoterType) deserialize(inputData.getByteArray("type"));

        // deserialize returns null when the bytes cannot be read back. The job then fails, since a
        // retry would read the same bytes.
        if (netPromoterType == null) {
            return new Result.Failure();
        }

        try {
            // A refused answer sends null in place of the score, even when a score is stored.
            if (netPromoterType == NetPromoterType.refused) {
                ApiClient.getInstance().getClass();
                ApiClient.getRestInterface().addPromoterScore(null, null, netPromoterShared, netPromoterType).execute();
            } else {
                ApiClient.getInstance().getClass();
                ApiClient.getRestInterface().addPromoterScore(netPromoterScore, null, netPromoterShared, netPromoterType).execute();
            }
        } catch(IOException e) {
            Log.e("AddNetPromoterWorker", "IOException", e);
            return new Result.Retry();
        }

        return new Result.Success();
    }
}
