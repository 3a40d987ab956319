package com.soltator.activities;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

/**
 * Reads a Facebook user's profile (the signed-in user's when no user id is given) with the given
 * token, or the current one when none is given. The answer is handed to the callback on the
 * activity's UI thread; without any token nothing is asked and the callback is not called.
 */
public class FacebookHelper {
    public static final String PROFILE_FIELDS = "id,name,first_name,last_name,email,locale,location";

    public final String userId;
    public final AccessToken accessToken;
    public final Activity activity;

    public FacebookHelper(String userId, AccessToken accessToken, Activity activity) {
        this.userId = userId;
        this.accessToken = accessToken;
        this.activity = activity;
    }

    /** A thread, not yet started, that asks for the profile and answers the callback. */
    public Thread getFBuserInfoByIdThread(final GraphRequest.GraphJSONObjectCallback callback) {
        return new Thread(() -> {
            AccessToken token = accessToken != null ? accessToken : AccessToken.getCurrentAccessToken();
            if (token == null) {
                return;
            }
            GraphRequest request = userId != null
                    ? GraphRequest.newGraphPathRequest(token, userId, null)
                    : GraphRequest.newMeRequest(token, null);
            Bundle parameters = new Bundle();
            parameters.putString("fields", PROFILE_FIELDS);
            request.setParameters(parameters);
            final GraphResponse response = request.executeAndWait();
            activity.runOnUiThread(() -> callback.onCompleted(response.getJSONObject(), response));
        });
    }
}
