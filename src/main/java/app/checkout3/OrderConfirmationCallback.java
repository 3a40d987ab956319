/*
 * Retrofit callback that loads the purchase order for the order confirmation screen. Both outcomes
 * hide the progress layout. A successful response that carries a shipping address writes its
 * formatted text into the delivery address field and makes that field visible, and any missing
 * link from order to address leaves the field untouched.
 */
package app.checkout3;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.checkout4.PaymentAddressSection;

import com.soltator.checkout.activities.OrderConfirmationActivity;
import com.soltator.databasemanager.othermodels.Address;
import com.soltator.jsonModels.PurchaseOrder;
import com.soltator.jsonModels.Shipping;
import com.soltator.views.TextInputLayoutWithEditText;
import com.soltator.views.TextUtils;

public final class OrderConfirmationCallback implements retrofit2.Callback<PurchaseOrder> {
    public final OrderConfirmationActivity activity;

    public OrderConfirmationCallback(OrderConfirmationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(retrofit2.Call<PurchaseOrder> call, retrofit2.Response<PurchaseOrder> apiResponse) {
        // The progress layout is hidden before apiResponse.a() is checked, so it
        // clears on every outcome.
        ConstraintLayout constraintLayout = (ConstraintLayout) this.activity.binding.progressLayout;
        constraintLayout.setVisibility(View.GONE);
        if (apiResponse.isSuccessful()) {
            PurchaseOrder order = apiResponse.body();
            PaymentAddressSection section = this.activity.deliveryController;
            // The delivery section can be null, and the body can be null even on success; either
            // skips the update.
            if (section != null && order != null) {
                Shipping shipping = order.shipping;
                if (shipping != null) {
                    Address address = shipping.address;
                    if (address != null) {
                        // Formats with com.soltator.views.TextUtils, which holds the short name
                        // here, so the Android TextUtils is written out in full.
                        String formattedAddress = TextUtils.getFormattedAddress(address);
                        if (!android.text.TextUtils.isEmpty(formattedAddress)) {
                            TextInputLayoutWithEditText addressInput = section.deliveryAddressField;
                            // The field is shown only when the formatted
                            // address is non-empty.
                            addressInput.setVisibility(View.VISIBLE);
                            addressInput.getEditText().setText(formattedAddress);
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onFailure(retrofit2.Call<PurchaseOrder> call, Throwable th) {
        ((ConstraintLayout) this.activity.binding.progressLayout).setVisibility(View.GONE);
    }
}
