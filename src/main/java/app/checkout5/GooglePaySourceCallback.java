/*
 * Receives Stripe's answer for a Google Pay source. A created source is passed, with the original
 * token JSON, to GooglePayMethod.onSourceCreated through TaskExecutor.runOnce. An error is logged
 * locally and sent to Crashlytics, and the provider is not called.
 */
package app.checkout5;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.stripe.android.ApiResultCallback;
import com.stripe.android.model.Source;

import executors.TaskExecutor;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public final class GooglePaySourceCallback implements ApiResultCallback<Source> {
    @NotNull
    public final GooglePayMethod provider;
    @NotNull
    public final JSONObject tokenJson;

    public GooglePaySourceCallback(
            @NotNull final GooglePayMethod provider,
            @NotNull final JSONObject tokenJson
    ) {
        this.provider = provider;
        this.tokenJson = tokenJson;
    }

    @Override
    public void onError(@NonNull final Exception e) {
        Log.e("f", "onError", e);
        // This log line gives the recorded exception its context in the crash report.
        FirebaseCrashlytics.getInstance().log("GooglePayPaymentProvider stripe.createSource failed");
        FirebaseCrashlytics.getInstance().recordException(e);
    }

    @Override
    public void onSuccess(@Nullable final Source result) {
        TaskExecutor.runOnce(
                () -> provider.onSourceCreated(
                        tokenJson,
                        result
                ));
    }
}
