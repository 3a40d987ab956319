/*
 * Sends the current user's profile, as built by CheckoutHelper.buildProfileJson, to the user
 * settings endpoint. When the server returns a user body, UserUtils.syncUser stores it. After any
 * completed call a NameParams event with null is posted. A zero user id or null profile JSON fails
 * permanently, and an I/O error retries.
 */
package com.soltator.workers;

import retrofit2.Response;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.WorkerParameters;

import app.holders.NameParams;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.soltator.CoreApplication;
import com.soltator.restmanager.vivinomodels.UserBackend;

import network2.ApiClient;

import java.io.IOException;

import app.checkout.support.CheckoutHelper;

import user.util.UserUtils;

public class SendSettingsWorker extends ConnectedWorker {

    /** @noinspection RedundantConstructor */
    public SendSettingsWorker(@NonNull Context appContext, @NonNull WorkerParameters workerParams) {
        super(appContext, workerParams);
    }

    @NonNull
    @Override
    public final Result performWork() {
        Response<UserBackend> response;
        long currentUserId = CoreApplication.getCurrentUserId();
        JsonElement profileJson = CheckoutHelper.buildProfileJson(getApplicationContext(), currentUserId);
        // The profile is turned into a string here and parsed back into a new JsonObject below.
        // The cast there expects the profile to be a JSON object.
        String bodyJson = (profileJson != null) ? profileJson.toString() : null;
        // The user id is read again here. Only 0 blocks the request, so any other id passes.
        if (CoreApplication.getCurrentUserId() != 0 && bodyJson != null) {
            try {
                new CheckoutHelper();
                long userId = CoreApplication.getCurrentUserId();
                JsonObject body = (JsonObject) JsonParser.parseString(bodyJson);
                ApiClient.getInstance().getClass();
                response = ApiClient.getRestInterface().updateUserSettings(userId, body).execute();
                // The body is null for an unsuccessful reply, so only a successful one reaches
                // syncUser.
                if (response != null && response.body() != null)
                    UserUtils.syncUser(response.body());
                org.greenrobot.eventbus.EventBus.getDefault().post(new NameParams(null));
            } catch (IOException e) {
                Log.e(SendSettingsWorker.class.getSimpleName(), "IOException", e);
                return Result.retry();
            }
            return Result.success();
        }
        return Result.failure();
    }
}
