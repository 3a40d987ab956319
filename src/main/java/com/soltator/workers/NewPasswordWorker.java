/*
 * Asks the server to send a login link to the address given as "email" input and reports the
 * outcome by posting a NewPasswordResultEvent on the default EventBus. On success the event
 * carries the localized "sent" message and the address. On an HTTP error it carries the server's
 * error message, or the generic error string when none can be read, with a null address.
 */
package com.soltator.workers;

import retrofit2.Response;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.n2_2;
import androidx.work.WorkerParameters;

import app.holders.NewPasswordResultEvent;

import com.soltator.jsonModels.ErrorResponse;

import java.io.IOException;

import soltator.web.app.R;

@SuppressLint("RestrictedApi")
public class NewPasswordWorker extends ConnectedWorker {

    public NewPasswordWorker(@NonNull Context appContext, @NonNull WorkerParameters workerParams) {
        super(appContext, workerParams);
    }

    @NonNull
    @Override
    public final Result performWork() {
        // getString returns null when the key is missing, and that null is passed to
        // requestLoginLink unchanged.
        String username = getInputData().getString("email");
        try {
            Response<Void> response = restInterface.requestLoginLink(username).execute();
            if (response.isSuccessful())
                org.greenrobot.eventbus.EventBus.getDefault().post(new NewPasswordResultEvent(getApplicationContext().getResources().getString(R.string.newpasswrd_your_pwd_sent_email), username));
            else {
                ErrorResponse error = n2_2.b0(response);
                org.greenrobot.eventbus.EventBus.getDefault().post(new NewPasswordResultEvent(error == null || error.getError() == null ? getApplicationContext().getString(R.string.oops_error) : error.getError().getMessage(), null));
                // A rejected request returns failure, not retry, so WorkManager does not send it
                // again. Only the I/O branch below retries.
                return Result.failure();
            }
            return Result.success();
        } catch (IOException e) {
            Log.e("NewPasswordWorker", "IOException", e);
            return Result.retry();
        }
    }
}
