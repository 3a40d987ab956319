/*
 * Handles the server's reply to placing a purchase order from a Google Pay checkout activity. A
 * successful reply stores the full order on the activity and records the placement. It then either
 * opens the payment confirmation URL, when the order awaits payment authorisation, or moves on to
 * the order confirmation screen. A failed call or an unsuccessful reply hides the progress
 * indicator and shows an error dialog, using the error response's message when it has one.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;

import androidx.compose.ui.platform.n2_2;

import app.checkout4.GooglePayHelper;
import app.ui2.AppConfigManager;
import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;
import com.soltator.activities.BaseGooglePayActivity;
import com.soltator.activities.WebViewActivity;
import com.soltator.jsonModels.ErrorResponse;
import com.soltator.jsonModels.PurchaseOrderBody;
import com.soltator.jsonModels.PurchaseOrderFull;
import com.soltator.jsonModels.Status;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.views.R;

public final class PurchaseOrderCallback implements Callback<PurchaseOrderFull>
{
    /**
     * Activity whose fields are read and updated as the reply arrives.
     */
    public final BaseGooglePayActivity activity;
    /**
     * Order request body, passed on unchanged to the order confirmation step.
     */
    public final PurchaseOrderBody body;

    public PurchaseOrderCallback(final BaseGooglePayActivity activity, final PurchaseOrderBody body) {
        this.activity = activity;
        this.body = body;
    }

    @Override
    public final void onFailure(final Call<PurchaseOrderFull> call, final Throwable t) {
        int state = BaseGooglePayActivity.DEFAULT_STATE;
        // Retrofit calls onFailure when no HTTP response was produced, such as on network errors,
        // so only the generic message can be shown.
        this.activity.hideProgress();
        this.activity.showErrorDialog(this.activity.getString(R.string.oops_error));
    }

    @Override
    public final void onResponse(final Call<PurchaseOrderFull> call, final Response<PurchaseOrderFull> apiResponse) {
        int state = BaseGooglePayActivity.DEFAULT_STATE;
        if (apiResponse.isSuccessful()) {
            // Stored before the status check because both branches below read the order back from
            // the activity.
            this.activity.purchaseOrderFull = apiResponse.body();
            GooglePayHelper.trackPlaceOrder(this.activity.cartBackend, true);
            if (Status.Awaiting_Payment_Auth.equals(this.activity.purchaseOrderFull.status)) {
                // Remote config decides whether the payment confirmation opens in-app or in a browser
                state = (AppConfigManager.getInstance().getLong("android_pay_confirm_url_in_webview") == 1L) ? 1 : 0;
                Intent intent;
                // A config value of 1 selects WebViewActivity with the URL as an extra; any other
                // value, for example 0, sends a VIEW intent to an outside app in a new task.
                if (state != 0) {
                    intent = new Intent(this.activity, WebViewActivity.class);
                    intent.putExtra("web_url", this.activity.purchaseOrderFull.pay_confirm_url);
                }
                else {
                    intent = new Intent("android.intent.action.VIEW", Uri.parse(this.activity.purchaseOrderFull.pay_confirm_url));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                }
                this.activity.startActivity(intent);
                // Set only on this path, after the confirmation page has been started.
                this.activity.awaitingPaymentResult.set(true);
            }
            else {
                final BaseGooglePayActivity activity = this.activity;
                final CartBackend backend = activity.cartBackend;
                GooglePayHelper.openOrderConfirmation(activity, backend, this.body, activity.purchaseOrderFull, activity.paymentHandler, backend.id, activity.payResultHolder, activity.addressFormat, activity.purchaseOrderFull.id, true, true, null);
            }
        }
        else {
            this.activity.hideProgress();
            final ErrorResponse errorResponse = n2_2.b0(apiResponse);
            final BaseGooglePayActivity activity2 = this.activity;
            final String message;
            // Falls back to the generic oops message when the error body is null or carries no
            // error object.
            if (errorResponse != null && errorResponse.getError() != null) {
                message = errorResponse.getError().getMessage();
            }
            else {
                message = activity2.getString(R.string.oops_error);
            }
            activity2.showErrorDialog(message);
        }
    }
}
