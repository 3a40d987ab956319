/*
 * LiveData observer for the order summary screen whose role is fixed by the type code. Type 0
 * receives the Plus subscription, stores it, refreshes the Plus band and rebinds the summary with
 * the current cart. Any other code receives a cart update Result: success applies the returned
 * cart, while failure re-applies the current cart, resyncs the Plus banner and reports the error.
 */
package app.checkout3;

import androidx.lifecycle.Observer;

import app.checkout.adapters2.PlusBannerAdapter;
import app.checkout4.NoInternetException;
import app.ui2.CartSummaryUtils;
import app.ui2.Result;

import com.soltator.CoreApplication;
import com.soltator.jsonModels.PlusSubscription;
import com.soltator.restmanager.vivinomodels.CartBackend;

public final class CheckoutStateObserver implements Observer {
    public final OrderSummaryActivity2 owner;

    /**
     * Must match the kind of value being observed, since each branch casts obj without checking.
     */
    public final int type;

    public CheckoutStateObserver(OrderSummaryActivity2 orderSummaryActivity, int type) {
        this.type = type;
        this.owner = orderSummaryActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        Result result;

        switch (this.type) {
            case 0:
                OrderSummaryActivity2 orderSummaryActivity = this.owner;
                orderSummaryActivity.plusSubscription = (PlusSubscription) obj;
                orderSummaryActivity.updatePlusBand(orderSummaryActivity.plusPlan);
                orderSummaryActivity.summaryPresenter.summaryDelegate.bind(orderSummaryActivity.cart, false);

                break;
            default:
                result = (Result) obj;
                OrderSummaryActivity2 orderSummaryActivity1 = this.owner;
                orderSummaryActivity1.onLoadingFinished();
                if (result instanceof Result.Success) {
                    orderSummaryActivity1.onCartUpdated((CartBackend) ((Result.Success) result).body);
                } else {
                    Result.Failure failure = (Result.Failure) result;
                    String str = failure.getMessage();
                    // On failure the screen is rebound with the cart it already holds, and the
                    // Plus banner is flagged for a pending checked sync and refreshed.
                    orderSummaryActivity1.onCartUpdated(orderSummaryActivity1.cart);
                    PlusBannerAdapter plusBanner = orderSummaryActivity1.lineItemAdapter.getSubscriptionPlanSection();
                    plusBanner.pendingCheckedSync = true;
                    plusBanner.refresh();
                    // A NoInternetException gets the app-wide no-internet message; any other
                    // failure shows its message in a snackbar.
                    if (failure.getThrowable() instanceof NoInternetException) {
                        CoreApplication.showNoInternetMessage(orderSummaryActivity1);
                    } else {
                        CartSummaryUtils.showSnackbar(orderSummaryActivity1, str);
                    }
                }

                break;
        }
    }
}
