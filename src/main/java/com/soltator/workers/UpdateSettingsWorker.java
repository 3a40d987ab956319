/*
 * Sends one user-settings property to the server as a one-field JSON object. enqueueSetting stores
 * the property and value as strings and enqueues them under "queue_settings_" plus the property
 * name. performWork reads them back, builds the object and calls updateUserSettings for
 * ApiClient's user id through the inherited restInterface. An I/O error retries, and any completed
 * call ends as success.
 */
package com.soltator.workers;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.WorkerParameters;

import com.google.gson.JsonObject;

import network2.ApiClient;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import androidx.work.ExistingWorkPolicy;

public class UpdateSettingsWorker extends ConnectedWorker {

    /**
     * Each property gets its own work name under "queue_settings", enqueued with REPLACE, so
     * entries are kept per property.
     */
    public static void enqueueSetting(String property, String value) {
        Map<String, Object> params = new HashMap<>();
        params.put("property", property);
        params.put("value", value);
        Data inputData = new Data.Builder().putAll(params).build();
        // For property "language" the work name is "queue_settings_language". A newer value for
        // the same property replaces one not yet run.
        enqueue("queue_settings_" + property, inputData, UpdateSettingsWorker.class,
                ExistingWorkPolicy.REPLACE);
    }

    /** @noinspection RedundantConstructor*/
    public UpdateSettingsWorker(@NonNull Context appContext, @NonNull WorkerParameters workerParams) {
        super(appContext, workerParams);
    }

    @NonNull
    @Override
    public final Result performWork() {
        String property = getInputData().getString("property");
        String value = getInputData().getString("value");
        try {
            JsonObject settings = new JsonObject();
            // Gson stores a null value as JSON null, so a missing "value" input sends the property
            // as null.
            settings.addProperty(property, value);
            ApiClient.getInstance().getClass();
            restInterface.updateUserSettings(ApiClient.getUserId(), settings).execute();
        } catch (IOException e) {
            Log.e(UpdateSettingsWorker.class.getSimpleName(), "IOException", e);
            return Result.retry();
        }
        return Result.success();
    }
}
