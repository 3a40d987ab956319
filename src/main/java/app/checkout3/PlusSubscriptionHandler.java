/*
 * Connects Plus checkout to the order summary screen. After a successful subscription it stores
 * the subscription and sends analytics, then either submits the stored purchase order directly or,
 * for Google Pay or when bl is true, opens the Plus intermediate screen with cart, form, order and
 * plan data. It also hands out the screen's view model, shows subscription errors in a dialog, and
 * launches the Plus purchase in the view model's scope.
 */
package app.checkout3;

import android.content.Intent;

import androidx.appcompat.widget.l1_2;

import analytics.Analytics;

import app.checkout.CheckoutSubscriptionPlanAction;
import app.checkout.adapters.PaymentMethodAdapter;
import app.checkout5.CreditCardPayment;
import app.checkout5.GooglePayMethod;

import com.soltator.CoreApplication;
import com.soltator.checkout.activities.PlusIntermediateActivity;
import com.soltator.checkout.viewmodels.OrderSummaryViewModel;
import com.soltator.jsonModels.PlusSubscription;
import com.soltator.jsonModels.PurchaseOrderBody;
import com.soltator.jsonModels.SoltatorPlusPurchaseOrderBody;
import com.soltator.jsonModels.SoltatorPlusPurchaseResult;

import java.io.Serializable;

public final class PlusSubscriptionHandler implements PlusCheckoutHelper.Callback {
    public final OrderSummaryActivity2 owner;

    public PlusSubscriptionHandler(OrderSummaryActivity2 orderSummaryActivity2) {
        this.owner = orderSummaryActivity2;
    }

    @Override
    public final void onPlusSubscriptionSuccess(PlusSubscription plusSubscription, boolean bl) {
        this.owner.plusSubscription = plusSubscription;
        // Cleared before any branch, so it is false whether the order is submitted or the
        // intermediate screen opens.
        this.owner.subscriptionInProgress = false;
        // Key-value pair sent with the success event for either payment type.
        Serializable[] objectArray = new Serializable[]{"Plus subscription id", plusSubscription.getSubscriptionId()};
        PaymentMethodAdapter paymentMethodAdapter = this.owner.paymentAdapter;
        // Only Google Pay and credit card selections send a success event; any other selected
        // method sends none.
        if (paymentMethodAdapter.getSelected() instanceof GooglePayMethod) {
            PlusCheckoutHelper.PlusAnalytics.track(Analytics.AnalyticsEvent.PLUS_SUBSCRIPTION_GOOGLE_PAY_SUBSCRIPTION_SUCCESS, objectArray, this.owner.eventTracker, this.owner.cart, this.owner.plusPlan);
        } else if (paymentMethodAdapter.getSelected() instanceof CreditCardPayment) {
            PlusCheckoutHelper.PlusAnalytics.track(Analytics.AnalyticsEvent.PLUS_SUBSCRIPTION_CREDIT_CARD_SUBSCRIPTION_SUCCESS, objectArray, this.owner.eventTracker, this.owner.cart, this.owner.plusPlan);
        }
        // The user property is the string true or false, from whether the subscription is active.
        this.owner.eventTracker.setUserProperty("soltator_plus_member", Boolean.toString(plusSubscription.isPlusSubscriberActive()));
        CoreApplication.eventLogger.logEvent(analytics.AnalyticsEvent.SOLTATOR_PLUS_SIGN_UP);
        // Direct path: bl false with a method other than Google Pay submits the stored purchase
        // order, for example bl false with a credit card; with no stored order nothing is
        // submitted and loading is not ended here.
        if (!(bl || paymentMethodAdapter.getSelected() instanceof GooglePayMethod)) {
            if (this.owner.purchaseOrderBody != null) {
                this.owner.submitPurchaseOrder(this.owner.cart.id, this.owner.purchaseOrderBody);
            }
            return;
        }
        this.owner.onLoadingFinished();
        Intent intent = new Intent(this.owner, PlusIntermediateActivity.class);
        intent.putExtra("ARG_SHOPPING_CART_ID", this.owner.shoppingCartId);
        // The selected payment method is stored on the checkout form before the form goes into the
        // intent, so the next screen receives it.
        this.owner.checkoutForm.validator = paymentMethodAdapter.getSelected();
        intent.putExtra("ARG_ADDRESS_INTENT_DATA", this.owner.checkoutForm);
        // Google Pay sends a new empty PurchaseOrderBody in place of the stored one.
        if (paymentMethodAdapter.getSelected() instanceof GooglePayMethod) {
            intent.putExtra("PURCHASE_ORDER", new PurchaseOrderBody());
        } else {
            intent.putExtra("PURCHASE_ORDER", this.owner.purchaseOrderBody);
        }
        intent.putExtra("purchase_address_format", this.owner.addressFormat);
        OrderSummaryActivity2 orderSummaryActivity2 = this.owner;
        // The plan total and the current subscription are sent only when a plan is set.
        if (orderSummaryActivity2.plusPlan != null) {
            intent.putExtra("ARG_PLUS_PURCHASE_ORDER", new SoltatorPlusPurchaseResult(orderSummaryActivity2.plusPlan.getTotalAmount(), orderSummaryActivity2.plusSubscription));
        }
        orderSummaryActivity2 = this.owner;
        orderSummaryActivity2.addressResultLauncher.launch(intent);
    }

    @Override
    public final OrderSummaryViewModel getOrderSummaryViewModel() {
        return this.owner.viewModel;
    }

    @Override
    public final void showUserSubscriptionError(String string2) {
        l1_2.g("\u203c\ufe0f userSubscriptionFailed show error dialog: ", string2, "PLUS");
        // Loading ends even for a null message, but the dialog appears only for a non-null one.
        this.owner.onLoadingFinished();
        if (string2 != null) {
            this.owner.showErrorDialog(string2);
        }
    }

    @Override
    public final void submitSoltatorPlusPurchase(SoltatorPlusPurchaseOrderBody soltatorPlusPurchaseOrderBody) {
        // Without a plan nothing is launched and no error is shown.
        if (this.owner.plusPlan != null) {
            OrderSummaryViewModel orderSummaryViewModel = this.owner.viewModel;
            Long l2 = this.owner.plusPlan.getPlanId();
            // The plan id, view model and purchase body are bound into the action up front, and
            // the coroutine only invokes it.
            CheckoutSubscriptionPlanAction action = new CheckoutSubscriptionPlanAction(l2, orderSummaryViewModel, soltatorPlusPurchaseOrderBody);
            // The purchase call blocks, so it runs on the IO dispatcher in the view model's scope.
            kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(orderSummaryViewModel), kotlinx.coroutines.Dispatchers.getIO(), kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> {
                action.invoke();
                return kotlin.Unit.INSTANCE;
            });
        }
    }
}
