/*
 * Base class for the app's network workers. Its constructor gets shared preferences, the REST
 * interface and the database session from providers found through ViewFinder. doWork gives up
 * after more than 20 attempts and otherwise hands off to the subclass's performWork. Static
 * helpers enqueue one-time work that waits for a connected network, under a unique name that is
 * also its tag. Others Java-serialize values into bytes for Data and back, check whether tagged
 * work is running, and post EventBus events. successResult reports progress 100 and adds a
 * timestamp to the output.
 */
package com.soltator.workers;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.DaoSession;
import com.soltator.retrofit.SoltatorGoRestInterface;

import app.analytics.DaoSessionProvider;
import app.analytics.GoRestApiProvider;
import app.analytics.PreferencesProvider;

import org.greenrobot.eventbus.EventBus;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import app.util.ViewFinder;

import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkQuery;

/**
 * A Base worker for all internet connected workers.
 */
public abstract class ConnectedWorker extends Worker {

    /**
     * Set once in the constructor and used directly by subclasses, for example daoSession in
     * AddWineWorker and restInterface in CheckQueuedPositionWorker.
     */
    public final SharedPreferences preferences;
    public final SoltatorGoRestInterface restInterface;
    public final DaoSession daoSession;

    public ConnectedWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
        this.preferences = ViewFinder.find(context, PreferencesProvider.class).getPreferences();
        this.restInterface = ViewFinder.find(context, GoRestApiProvider.class).getGoRestApi();
        this.daoSession = ViewFinder.find(context, DaoSessionProvider.class).getDaoSession();
    }

    /** The input value under key, or 0 when there is none. */
    public final long getLong2(String key) {
        return getInputData().getLong(key, 0L);
    }

    /** The input string under key, or null when there is none. */
    public final String getString2(String key) {
        return getInputData().getString(key);
    }

    /** Same as {@link #getLong2(String)}. */
    public final long getLong(String key) {
        return getLong2(key);
    }

    /** Same as {@link #getString2(String)}. */
    public final String getString(String key) {
        return getString2(key);
    }

    public final void setProgress(int value) {
        // Progress is published under the key progress; successResult sends 100.
        final Data progressData = new Data.Builder().putInt("progress", value).build();
        setProgressAsync(progressData);
    }

    /**
     * Override this in subclass to do work.
     */
    public abstract Result performWork();

    /**
     * Fails once the run attempt count exceeds 20, otherwise performs the work.
     */
    @Override
    public final Result doWork() {
        // getRunAttemptCount starts at 0, so attempts 0 through 20 reach performWork and the 22nd
        // run fails.
        if (getRunAttemptCount() > 20) {
            // Failure ends the chain of retries that a subclass returning Retry would otherwise
            // keep going.
            return Result.failure();
        }
        return performWork();
    }

    /**
     * Sets the progress to 100 to signal the job is finished and returns a success result.
     *
     * @return Result.Success holding the success timestamp.
     */
    public final Result.Success successResult() {
        setProgress(100);
        // The output holds the wall-clock time in milliseconds under success_timestamp.
        final Data outputData = new Data.Builder().putLong("success_timestamp", System.currentTimeMillis()).build();
        return new Result.Success(outputData);
    }

    public static boolean isRunning(String tag) {
        try {
            WorkQuery query = WorkQuery.Builder.fromTags(Collections.singletonList(tag))
                    .addStates(Collections.singletonList(WorkInfo.State.RUNNING))
                    .build();
            // get() blocks the calling thread until WorkManager answers the query.
            List<WorkInfo> workInfos = WorkManager.getInstance(CoreApplication.instance).getWorkInfos(query).get();
            if (!workInfos.isEmpty()) {
                return true;
            }
        } catch (Exception ignored) {}

        return false;
    }

    public static byte[] serialize(Serializable obj) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(bos);
            // On a write error it logs and returns whatever bytes were written. deserialize cannot
            // read such bytes and returns null for them.
            out.writeObject(obj);
        } catch (IOException e) {
            Log.e("ConnectedWorker", "IOException", e);
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException ex) {
                Log.e("ConnectedWorker", "IOException", ex);
            }
        }
        // toByteArray runs after close, which flushes the object stream's buffered data into bos;
        // calling it earlier could return incomplete bytes.
        return bos.toByteArray();
    }

    public static Object deserialize(byte[] bytes) {
        Object result = null;
        ObjectInputStream oi = null;
        try {
            oi = new ObjectInputStream(new ByteArrayInputStream(bytes));
            // A missing class, or bytes that are not an object stream, give null instead of an
            // exception.
            result = oi.readObject();
        } catch (ClassNotFoundException | IOException e) {
            Log.e("ConnectedWorker", "IOException", e);
        } finally {
            try {
                if (oi != null) {
                    oi.close();
                }
            } catch (IOException ex) {
                Log.e("ConnectedWorker", "IOException", ex);
            }
        }
        return result;
    }

    public static void enqueue(String tag, Data data, Class<? extends ListenableWorker> clazz, ExistingWorkPolicy existingWorkPolicy) {
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(clazz)
                .setConstraints(constraints)
                .setInputData(data)
                .addTag(tag)
                .build();

        final WorkManager workManager = WorkManager.getInstance(CoreApplication.instance);

        // The tag is also the unique work name, so isRunning can find this work by its tag.
        workManager.enqueueUniqueWork(tag, existingWorkPolicy, request);
    }

    public static void enqueueReplace(String tag, Class clazz) {
        // Runs with empty input and replaces pending or running work with the same name.
        enqueue(tag, Data.EMPTY, clazz, ExistingWorkPolicy.REPLACE);
    }

    public static void enqueueAppend(Data data, Class clazz, String tag) {
        // APPEND chains the new request after existing work with the same name instead of
        // replacing it.
        enqueue(tag, data, clazz, ExistingWorkPolicy.APPEND);
    }

    public static void postEvent(Object event) {
        EventBus.getDefault().post(event);
    }
}
