/*
 * Sends a new password from the job input to the server as a user settings update. On success it
 * posts a StringPairParams event with the complete string and the password, then returns success.
 * When the server rejects the update it posts the server's error message with a null password and
 * returns failure. If no server message can be read, it uses the oops string. Either message also
 * goes into the output data under WORKER_RESULT_DATA. An IO error makes the job retry.
 */
package com.soltator.workers;

import android.content.Context;
import android.util.Log;

import androidx.compose.ui.platform.n2_2;
import androidx.work.Data;
import androidx.work.WorkerParameters;

import com.google.gson.JsonObject;
import com.soltator.jsonModels.ErrorResponse;
import com.soltator.restmanager.vivinomodels.UserBackend;

import org.greenrobot.eventbus.EventBus;

import app.holders.StringPairParams;

import network2.ApiClient;

import retrofit2.Response;

import java.io.IOException;
import java.util.HashMap;

import soltator.web.app.R;

public class ChangePasswordWorker extends ConnectedWorker {

    private static final String ERROR = "ChangePasswordWorker";

    public ChangePasswordWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public final Result performWork() {
        final String password = getString2("password");
        // With no password there is nothing to send, and a retry would not change that, so the job
        // fails.
        if (password == null) {
            return new Result.Failure();
        }

        JsonObject object = new JsonObject();
        // The request body is a JSON object whose only property is password.
        object.addProperty("password", password);
        try {
            ApiClient.getInstance().getClass();
            Response<UserBackend> response = ApiClient.getRestInterface().updateUserSettings(ApiClient.getUserId(), object).execute();
            Context bc = getApplicationContext();
            if (response.isSuccessful()) {
                EventBus.getDefault().post(new StringPairParams(bc.getString(R.string.complete), password));
                HashMap<String, Object> data = new HashMap<>();
                data.put("WORKER_RESULT_DATA", bc.getString(R.string.complete));
                final Data outputData = new Data(data);
                Data.toByteArrayInternal(outputData);
                return new Result.Success(outputData);
            } else {
                ErrorResponse errorResponse = n2_2.b0(response);
                // Falls back to the oops string when there is no error body, or the body has no
                // error object.
                String errorMessage = errorResponse != null && errorResponse.getError() != null ? errorResponse.getError().getMessage() : bc.getString(R.string.oops_error);
                EventBus.getDefault().post(new StringPairParams(errorMessage, null));

                HashMap<String, Object> data = new HashMap<>();
                data.put("WORKER_RESULT_DATA", errorMessage);
                final Data outputData = new Data(data);
                Data.toByteArrayInternal(outputData);
                // Failure rather than retry, because the server did answer; the same request would
                // be refused again.
                return new Result.Failure(outputData);
            }

        } catch (IOException e) {
            Log.e(ERROR, "IOException", e);
            return new Result.Retry();
        }
    }
}
