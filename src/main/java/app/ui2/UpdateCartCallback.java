/*
 * Handles the server's reply to the checkout cart update. A valid updated cart either goes to
 * onCheckoutReady with the body's seen total and confirmation URL filled in, or to a dialog asking
 * the user to accept the new price. The dialog appears only when the total moved and the listener
 * allows it. Every other outcome ends in onError.
 */
package app.ui2;

import android.content.Context;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.soltator.jsonModels.ErrorResponse;
import com.soltator.jsonModels.PurchaseOrderBody;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.views.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.checkout5.PaymentMethodBase;
import app.ui.ConversionUtils;
import app.ui.DialogButtonListener;

import java.math.BigDecimal;

public final class UpdateCartCallback implements Callback<CartBackend> {
    public final CheckoutAddressCallback outer;

    public UpdateCartCallback(CheckoutAddressCallback outer) {
        this.outer = outer;
    }

    @Override
    public final void onFailure(Call<CartBackend> call, Throwable throwable) {
        // A failed call reports the generic error without calling onCheckoutDone, unlike
        // onResponse.
        CartManager.CheckoutListener listener = this.outer.listener;
        listener.onError(this.outer.activity.getString(R.string.something_went_wrong_please_try_again_later));
    }

    @Override
    public final void onResponse(Call<CartBackend> call, Response<CartBackend> response) {
        // Runs for every response, before any result or error callback.
        this.outer.listener.onCheckoutDone();
        Context context = this.outer.activity;
        String message;
        if (response.isSuccessful()) {
            final CartBackend updated = response.body();
            final CartBackend backend = this.outer.backend;
            BigDecimal oldTotal = backend.total_amount;
            BigDecimal newTotal = updated.total_amount;
            this.outer.listener.onCartUpdated(updated);
            if (updated.valid) {
                // BigDecimal.equals also compares scale, so 10.0 against 10.00 counts as a change
                // and brings up the dialog.
                if (!oldTotal.equals(newTotal) && this.outer.listener.canConfirmPriceChange()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(R.string.confirmation);
                    builder.setMessage(context.getString(R.string.notify_user_regarding_price_change_text, ConversionUtils.formatPrice(oldTotal.doubleValue(), backend.currency), ConversionUtils.formatPrice(newTotal.doubleValue(), backend.currency)));
                    // Confirming passes the body, the updated cart and the listener to
                    // PurchaseOrderClickListener; onCheckoutReady is not called on this path here.
                    builder.setPositiveButton(R.string.confirm, new PurchaseOrderClickListener(this.outer.body, updated, this.outer.listener, this.outer.cartId));
                    builder.setNegativeButton(R.string.cancel_order, new DialogButtonListener(2));
                    builder.create().show();
                } else {
                    BigDecimal seenTotal = updated.total_amount;
                    final PurchaseOrderBody body = this.outer.body;
                    // The caller's body is changed in place and carries the total the server just
                    // returned.
                    body.seen_total = seenTotal;
                    body.pay_confirm_url = PaymentMethodBase.billingUrl(updated.id);
                    this.outer.listener.onCheckoutReady(this.outer.cartId, body);
                }
            } else {
                this.outer.listener.onError(context.getString(R.string.something_went_wrong_please_try_again_later));
            }
        } else {
            ErrorResponse errorResponse = androidx.compose.ui.platform.n2_2.b0(response);
            String fallback = context.getString(R.string.cart_update_failed);
            // The server's message is shown when present and non-empty; otherwise the
            // cart_update_failed text.
            if (errorResponse != null && errorResponse.getError() != null && !TextUtils.isEmpty(errorResponse.getError().getMessage())) {
                message = errorResponse.getError().getMessage();
            } else {
                message = fallback;
            }

            this.outer.listener.onError(message);
        }

    }
}
