package app.ui2;

import android.app.Activity;

import androidx.compose.ui.platform.n2_2;

import com.soltator.jsonModels.ErrorResponse;
import com.soltator.jsonModels.address.AddressFormat;
import com.soltator.views.R;

import java.util.HashMap;

import network2.ApiClient;
import retrofit2.Response;

/**
 * Finds the address format of a country off the main thread and answers the callback on the
 * activity's UI thread. Formats are cached by country code, so a code already fetched skips the
 * network; only successful fetches are cached, so failures are retried on the next call.
 */
public final class AddressFormatLookup implements Runnable {
    public final Activity activity;
    public final CartManager.AddressCallback callback;
    public final String countryCode;

    public AddressFormatLookup(Activity activity, CartManager.AddressCallback callback, String countryCode) {
        this.activity = activity;
        this.callback = callback;
        this.countryCode = countryCode;
    }

    @Override
    public final void run() {
        HashMap formats = CartManager.cartsByKey;
        AddressFormat format = countryCode != null && formats.containsKey(countryCode) ? (AddressFormat) formats.get(countryCode) : null;
        boolean loaded = false;
        String message = null;
        if (format != null) {
            loaded = true;
        } else if (!app.ui.AppUtils.isNetworkConnected()) {
            // The callback below still runs, with loaded false and this message.
            message = activity.getString(R.string.no_internet_connection);
        } else {
            Response<AddressFormat> response = null;
            if (countryCode != null) {
                try {
                    ApiClient.getInstance();
                    response = ApiClient.getRestInterface().getAddressFormat(countryCode).execute();
                } catch (Exception exception) {
                    // Counts as no response: loaded stays false and message stays null.
                    response = null;
                }
            }
            if (response != null) {
                if (!response.isSuccessful()) {
                    if (activity != null && !activity.isFinishing()) {
                        ErrorResponse errorResponse = response.errorBody() != null ? n2_2.b0(response) : null;
                        // The parsed message when the error body has one, else the HTTP status text.
                        final String error = errorResponse != null && errorResponse.getError() != null
                                ? errorResponse.getError().getMessage() : response.raw().message();
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError(error);
                            }
                        });
                    }
                    return;
                }
                format = response.body();
                formats.put(countryCode, format);
                loaded = true;
            }
        }
        // If the activity is gone or finishing, the callback is never invoked.
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new CallbackTask(loaded, callback, format, message, message, 0));
        }
    }
}
