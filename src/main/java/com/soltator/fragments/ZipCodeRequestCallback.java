/*
 * Handles the outcome of a shipping zip-code update started from a bottom sheet. Each outcome
 * hides the progress indicator first. onResult closes the sheet when the cart's entry in pending
 * is false; otherwise it logs a failure event and shows the server message. onCancel logs a
 * success event and either passes the new state to the payment helper or closes the sheet.
 */
package com.soltator.fragments;

import android.view.View;

import java.io.Serializable;
import java.util.Map;

import app.ui2.CartManager;
import app.ui2.DialogHelper;

import analytics.Analytics;

public final class ZipCodeRequestCallback implements CartManager.ShippingListener {
    public final InputZipCodeBottomSheetDialogFragment fragment;
    /**
     * Copied into the model's shipping state in onCancel; the analytics events use the fragment's
     * own source instead.
     */
    public final String source;

    public ZipCodeRequestCallback(final InputZipCodeBottomSheetDialogFragment fragment, final String source) {
        this.fragment = fragment;
        this.source = source;
    }

    @Override
    public void onResult(final String appMsg, final String serverMsg, final Map pending) {
        fragment.progressBarContainer.setVisibility(View.GONE);
        // Values in pending must be Boolean; a null value for the cart id throws. For example,
        // fromPill false, cart id "c1" and pending {c1: false} closes the sheet, while {c1: true},
        // a missing key or fromPill true takes the failure path.
        if (!fragment.fromPill && fragment.shoppingCartId != null && pending.containsKey(fragment.shoppingCartId) && !((Boolean) pending.get(fragment.shoppingCartId)).booleanValue()) {
            // Avoids dismissing a dialog whose activity is gone or finishing.
            if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                return;
            }
            fragment.dismiss();
        } else {
            // The event is tracked even if the activity is gone; only the snackbar depends on the
            // activity.
            Analytics.getInstance().trackEvent(Analytics.AnalyticsEvent.ZIP_CODE_REQUEST_ACTION, new Serializable[] {"Source", fragment.source, "Action", "Fail-cart", "App Message: " + appMsg + " <--> Server message: " + serverMsg});
            if (fragment.getActivity() == null || fragment.getActivity().isFinishing())
                return;
            DialogHelper.showSnackbarMessage(fragment.getActivity(), serverMsg);
        }
    }

    @Override
    public void onCancel() {
        Analytics.getInstance().trackEvent(Analytics.AnalyticsEvent.ZIP_CODE_REQUEST_ACTION, new Serializable[] {"Source", fragment.source, "Action", "Success"});
        fragment.progressBarContainer.setVisibility(View.GONE);
        // With a model, the sheet stays open and the helper is told the new shipping state;
        // without one, it closes if the activity is still alive.
        if (fragment.model != null) {
            fragment.model.shippingState = source;
            fragment.payHelper.onShippingUpdated(fragment.model);
        } else if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            fragment.dismiss();
        }
    }
}
