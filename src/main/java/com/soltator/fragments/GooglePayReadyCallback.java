/*
 * Makes the Google Pay button of a QuantityPickerBottomSheet usable once the pay check succeeds.
 * It shows the button and hides cancel, and a tap starts GooglePayHelper.confirmAge with the
 * sheet's activity and shipping country. A failed check leaves the sheet as it was.
 */
package com.soltator.fragments;

import android.view.View;

import com.soltator.SingleClickListener;

import app.eventstore.MultiCallbackHandler;

import app.checkout4.GooglePayHelper;

public final class GooglePayReadyCallback implements GooglePayHelper.GooglePayCallback {
    public final QuantityPickerBottomSheet sheet;
    public final Boolean argument;

    public GooglePayReadyCallback(final QuantityPickerBottomSheet sheet, final Boolean argument) {
        this.sheet = sheet;
        this.argument = argument;
    }

    @Override public void onSuccess() {
        sheet.binding.googlePay.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the space of cancel in the layout, so the views around
        // it do not shift.
        sheet.binding.cancel.setVisibility(View.INVISIBLE);
        sheet.binding.googlePay.setOnClickListener(new SingleClickListener() {
            @Override public void onSingleClick(final View v) {
                GooglePayHelper.confirmAge(
                        sheet.getActivity(),
                        sheet.shippingCountry,
                        new MultiCallbackHandler(this, argument));
            }
        });
    }

    @Override public void onFailure() {
        // Do nothing.
    }
}
