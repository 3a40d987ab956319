/*
 * Opens the upselling screen for one shopping cart. First the cart must exist, the device must be
 * online and an address format with a ship-to must be fetched for the cart's shipping country.
 * Only then is an UpsellingFragment added with the cart id, offer flag and ship-to, and the view
 * model asked to load. The voucher reminder is shown either now or once the cart coupon work
 * succeeds. Back is intercepted by a leave warning until the static leaveWarningShown flag is set.
 * Instances are linked through EventBus: each registers in onCreate, finishes on a FinishEvent,
 * and posts one when destroyed.
 */
package com.soltator.elbevik.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.soltator.CoreApplication;
import com.soltator.activities.BaseActivity;
import com.soltator.jsonModels.ShipTo;
import com.soltator.jsonModels.address.AddressFormat;
import com.soltator.elbevik.R;
import com.soltator.elbevik.UpsellingFragment;
import com.soltator.elbevik.viewmodels.UpsellingViewModel;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.workers.ConnectedWorker;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.dialog.DialogClickListener;

import app.elbevik.ui.DeferredAction;

import executors.TaskExecutor;

import analytics.Analytics;
import analytics.Analytics.AnalyticsEvent;

import org.greenrobot.eventbus.ThreadMode;

import app.checkout3.ActivityCancelListener;

import androidx.work.WorkInfo;


import app.ui2.CartManager;
import app.ui2.ViewModelHelper;
import app.ui2.VoucherCodeStore;

import app.workers.WorkInfoLoader;

/**
 * This activity is used to present the upselling screen for a shopping cart.
 */
public class UpsellingActivity extends BaseActivity implements Observer<WorkInfo> {

    /**
     * Static, so every instance shares it for the life of the process. Only showLeaveCartWarning
     * sets it in this class and nothing here clears it, so after one warning, back presses in this
     * or a later instance leave directly.
     */
    public static boolean leaveWarningShown = false;

    public VoucherCodeStore cartSubscription;
    public String merchantName;
    public UpsellingFragment fragment;
    public View progressBar;
    public UpsellingViewModel viewModel;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upselling);

        // Created before any early exit, so onResume, onChanged and onDestroy can use it.
        cartSubscription = new VoucherCodeStore(preferences);

        // The guard matters because registering the same subscriber twice makes EventBus throw.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        progressBar = findViewById(R.id.progress_bar);

        ViewModelHelper.getInstance();
        viewModel = new ViewModelProvider(this).get(UpsellingViewModel.class);

        // A missing id reads as 0, and any non-positive id, or one whose cart is gone, closes the
        // screen.
        long shoppingCartId = getIntent().getLongExtra("ARG_SHOPPING_CART_ID", 0);
        CartBackend shippingCart = shoppingCartId > 0 ? CartManager.findCartById(shoppingCartId) : null;

        if (shippingCart != null) {
            // Empty when the merchant or its name is missing, so the leave-warning title can still
            // be formatted.
            merchantName = shippingCart.merchant != null && !TextUtils.isEmpty(shippingCart.merchant.getName()) ? shippingCart.merchant.getName() : "";

            TaskExecutor.runOnce(new DeferredAction(this, shoppingCartId, shippingCart));

            boolean offerMerchant = getIntent().getBooleanExtra("ARG_OFFER_MERCHANT", false);

            progressBar.setVisibility(View.VISIBLE);
            // Offline, the progress view is hidden and a network error is shown, but the screen
            // stays open with no fragment.
            if (app.ui.AppUtils.isNetworkConnected()) {
                final CartBackend finalShippingCart = shippingCart;
                CartManager.lookupAddress(this, new CartManager.AddressCallback() {
                    @Override
                    public void onError(String errorMessage) {
                        progressBar.setVisibility(View.GONE);
                        CoreApplication.showMessage(UpsellingActivity.this, errorMessage);
                    }

                    @Override
                    public void onAddressFormat(AddressFormat addressFormat) {
                        progressBar.setVisibility(View.GONE);
                        // A null format or ship_to ends in the error message below, and the screen
                        // stays open without a fragment.
                        ShipTo shipTo = addressFormat != null ? addressFormat.ship_to : null;
                        if (shipTo != null) {
                            Bundle arguments = new Bundle();
                            arguments.putLong("ARG_SHOPPING_CART_ID", finalShippingCart.id);
                            arguments.putBoolean("ARG_OFFER_MERCHANT", offerMerchant);
                            arguments.putSerializable("ARG_SHIP_TO", shipTo);
                            UpsellingFragment upsellingFragment = new UpsellingFragment();
                            upsellingFragment.setArguments(arguments);
                            fragment = upsellingFragment;

                            FragmentManager supportFragmentManager = getSupportFragmentManager();
                            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                            transaction.replace(R.id.fragment_container, fragment, null);
                            transaction.commit();

                            // If the coupon work is not running, the reminder shows now. Otherwise
                            // this activity observes that work, and onChanged shows the reminder
                            // later.
                            if (!ConnectedWorker.isRunning("queue_cart_coupon_code")) {
                                cartSubscription.showReminder(UpsellingActivity.this);
                            } else {
                                new WorkInfoLoader(getApplicationContext())
                                        .observeLatestSuccess("queue_cart_coupon_code", UpsellingActivity.this, UpsellingActivity.this);
                            }

                            // loads the upselling data in the view model's scope
                            viewModel.loadData();
                            // Observed with this activity as the lifecycle owner, so updates stop
                            // once it is destroyed.
                            viewModel.getData().observe(UpsellingActivity.this,
                                    new androidx.lifecycle.o_2(UpsellingActivity.this, 19));
                        } else {
                            CoreApplication.showMessage(UpsellingActivity.this, getString(R.string.something_went_wrong_please_try_again_later));
                        }
                    }
                }, shippingCart.shipping_country);
            } else {
                progressBar.setVisibility(View.GONE);
                CoreApplication.showNetworkError(this);
            }
        } else {
            supportFinishAfterTransition();
        }
    }

    @Override
    public final void onBackPressed() {
        // The first back press shows the warning instead of leaving; once it has been shown, back
        // works normally.
        if (!leaveWarningShown) {
            showLeaveCartWarning();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onChanged(WorkInfo workInfo) {
        // The WorkInfo value is not inspected; any delivery shows the reminder.
        cartSubscription.showReminder(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // A reminder with no stored voucher is dismissed each time the screen resumes.
        if (cartSubscription.loadVoucher() == null) {
            cartSubscription.dismissReminder();
        }
    }

    /**
     * Alert showing the message when the user tries to leave the cart.
     */
    public final void showLeaveCartWarning() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String title = getString(R.string.leaving_cart_warning_title, merchantName);
        builder.setTitle(title);
        builder.setMessage(R.string.leaving_cart_warning_message);
        builder.setNegativeButton(R.string.stay, new DialogClickListener(this, 6));
        // Leaving closes the screen, as cancelling the dialog does.
        builder.setPositiveButton(R.string.leave, (dialog, which) -> {
            // The Leave choice is tracked before finishing; the Show event is tracked separately
            // after the dialog is built.
            Analytics.getInstance().track(AnalyticsEvent.CART_UPSELL_BAND, "Band type", "Warning dialog", "Action", "Leave");
            supportFinishAfterTransition();
        });
        builder.setOnCancelListener(new ActivityCancelListener(this, 2));
        builder.create().show();
        // Set as soon as the dialog is shown, whichever button the user later picks.
        leaveWarningShown = true;

        Analytics.getInstance().track(AnalyticsEvent.CART_UPSELL_BAND,
                "Band type", "Warning dialog",
                "Action", "Show");
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see the new extras. The fragment's arguments are
        // not changed, and its onResume is called directly.
        setIntent(intent);

        if (fragment != null) {
            fragment.onResume();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FinishEvent event) {
        supportFinishAfterTransition();
    }

    @Override
    public final void onDestroy() {
        if (cartSubscription != null) {
            cartSubscription.dismissReminder();
        }

        // Posted while this instance is still registered, so every FinishEvent subscriber, this
        // one included, is notified. When posted from the main thread, MAIN-mode subscribers run
        // during the post itself.
        EventBus.getDefault().post(new FinishEvent());

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Empty marker event; receiving it finishes any registered UpsellingActivity.
     */
    public static final class FinishEvent { }

}
