/*
 * Sends one follow-related action on another user to the server. enqueueAction stores the user id
 * as a long and the FriendAction as serialized bytes, then enqueues with REPLACE under a name
 * built from the class name and the id. A newer action for the same user therefore supersedes a
 * pending one. performWork deserializes the action, picks one REST call in the switch and runs it
 * through executeCall.
 */
package com.soltator.workers;

import retrofit2.Response;

import retrofit2.Call;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.WorkerParameters;

import network2.ApiClient;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import androidx.work.ExistingWorkPolicy;

public class SendFriendActionWorker extends ConnectedWorker {

    /**
     * FOLLOW, FOLLOWING and REQUESTED all send a follow request. NONE has no case in performWork,
     * so it makes no call and ends as success.
     */
    public enum FriendAction {FOLLOW, FOLLOWING, REQUESTED, UNFOLLOW, ALLOW, IGNORE, UNREQUEST, NONE}

    /** @noinspection RedundantConstructor */
    public SendFriendActionWorker(@NonNull Context appContext, @NonNull WorkerParameters params) {
        super(appContext, params);
    }

    public static void enqueueAction(Long userId, FriendAction action) {
        Map<String, Object> params = new HashMap<>();
        // With a null userId the key is left out, so performWork reads the -1 default and fails.
        // The work name then ends in "null", giving "SendFriendActionWorkernull".
        if (userId != null) params.put("friend_soltator_id", userId);
        // The serialized enum bytes go through Data.convertPrimitiveByteArray before they enter
        // the map, and performWork reads them back with getByteArray.
        params.put("action", Data.convertPrimitiveByteArray(serialize(action)));
        Data inputData = new Data(params);
        Data.toByteArrayInternal(inputData);
        enqueue(SendFriendActionWorker.class.getSimpleName() + userId, inputData, SendFriendActionWorker.class, ExistingWorkPolicy.REPLACE);
    }

    @NonNull
    @Override
    public final Result performWork() {
        long userId = getInputData().getLong("friend_soltator_id", -1L);
        byte[] input = getInputData().getByteArray("action");
        FriendAction action = (FriendAction) deserialize(input);
        // -1 marks a missing id, so a real id of -1 cannot be told apart and fails as well.
        if (userId == -1 || action == null)
            return Result.failure();
        try {
            switch (action) {
                case UNFOLLOW: {
                    ApiClient.getInstance().getClass();
                    Call<Void> call = ApiClient.getRestInterface().unfollowUser(userId);
                    return executeCall(call);
                }
                case ALLOW: {
                    ApiClient.getInstance().getClass();
                    Call<Void> call = ApiClient.getRestInterface().acceptFollowRequest(userId);
                    return executeCall(call);
                }
                case IGNORE: {
                    ApiClient.getInstance().getClass();
                    Call<Void> call = ApiClient.getRestInterface().ignoreFollowRequest(userId);
                    return executeCall(call);
                }
                case UNREQUEST: {
                    ApiClient.getInstance().getClass();
                    Call<Void> call = ApiClient.getRestInterface().revokeFollowRequest(userId);
                    return executeCall(call);
                }
                case FOLLOW:
                case FOLLOWING:
                case REQUESTED: {
                    ApiClient.getInstance().getClass();
                    Call<Void> call = ApiClient.getRestInterface().followUser(userId);
                    return executeCall(call);
                }
            }
        } catch (IOException e) {
            Log.e(SendFriendActionWorker.class.getSimpleName(), "IOException", e);
            return Result.retry();
        }
        // Reached only when the action is NONE, because every other constant returns from its
        // case.
        return Result.success();
    }

    /**
     * A non-successful reply is handed to d_2.H0 and becomes a permanent failure. IOException is
     * not caught here and goes to the caller's retry branch.
     */
    public static Result executeCall(Call<Void> call) throws IOException {
        Response<Void> response = call.execute();
        if (!response.isSuccessful()) {
            androidx.window.layout.d_2.H0(response);
            return Result.failure();
        }
        return Result.success();
    }
}
