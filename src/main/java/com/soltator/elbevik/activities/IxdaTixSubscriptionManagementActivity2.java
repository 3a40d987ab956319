/*
 * Shows and edits one club subscription, resolving the club id from intent extras or a deep link
 * and then starting a background load whose errors reach ActivityCallback. Results from other
 * screens all return through onActivityResult, which routes them by request code: Stripe card
 * setup, address forms (1003, 1004), and the reason chain 9006 → 9007 → 9008 that ends in a cancel
 * or skip request. The chain passes its state between steps through the fields selectedReason,
 * selectedSubReason, reasonType and optionalFeedback. Handlers read ixdaTix and subscriptionInfo
 * directly, so both must already be loaded. A successful subscription update recreates the
 * activity so that it loads fresh data.
 */
package com.soltator.elbevik.activities;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import app.address.CheckoutForm;
import app.checkout4.ClubDiscountHelper;
import app.checkout4.ClubSubscriptionTask;
import app.checkout4.StripeHelper;
import app.dispatch.CallbackDispatcher;
import app.common.CustomTabsHost;
import app.elbevik.ui.BaseActivityMenuClickListener;
import app.elbevik.ui.SignalSendCallback;
import app.elbevik.ui.VoidResponseCallback;
import app.orders.IxdaTixSubscriptionPresenter;
import app.ui.AppBarOffsetListener;
import app.ui2.CustomTabsLauncher;
import app.ui2.DialogHelper;

import analytics.Analytics;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.stripe.android.ApiResultCallback;
import com.stripe.android.SetupIntentResult;
import com.stripe.android.model.SetupIntent;
import com.stripe.android.model.StripeIntent;
import com.soltator.CoreApplication;
import com.soltator.activities.BaseActivity;
import com.soltator.jsonModels.PurchaseOrderBody;
import com.soltator.jsonModels.Shipments;
import com.soltator.jsonModels.IxdaTix;
import com.soltator.jsonModels.IxdaTixBody;
import com.soltator.jsonModels.IxdaTixPayment;
import com.soltator.jsonModels.IxdaTixReason;
import com.soltator.jsonModels.IxdaTixSubscriptionInfo;
import com.soltator.elbevik.R;
import com.soltator.elbevik.activities.ReasonActivityWithBottomSheetBehaviour.ReasonType;
import com.soltator.requestbodies.SkipForm;
import com.soltator.retrofit.SoltatorGoRestInterface;
import com.soltator.views.ViewUtils;

import androidx.core.content.ContextCompat;

import okhttp3.ResponseBody;

import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult;

import java.util.HashMap;
import executors.TaskExecutor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IxdaTixSubscriptionManagementActivity2 extends BaseActivity implements IxdaTixSubscriptionPresenter.SubscriptionListener, CustomTabsHost {
    public static final int ZERO = 0;
    public Toolbar toolbar;
    public View toolbarBackground;
    public ContentLoadingProgressBar progressBar;
    public IxdaTix ixdaTix;
    public ActivityResultLauncher<Intent> activityResultLauncher;
    public IxdaTixSubscriptionInfo subscriptionInfo;
    public RecyclerView recyclerView;
    public IxdaTixSubscriptionPresenter adapter;
    /**
     * Club id taken from the intent extra "wine_club_id" in onCreate; updateAddress sends it as
     * the club id.
     */
    public long clubId;
    public SoltatorGoRestInterface restInterface;
    public StripeHelper stripeHelper;
    /**
     * Set by the 9006 result and read when the 9008 result sends the cancel or skip request; it
     * may be null there.
     */
    public IxdaTixReason selectedReason;
    /**
     * Reset to null whenever a new top-level reason arrives, so a sub-reason from an earlier pick
     * never goes out with a different reason.
     */
    public IxdaTixReason selectedSubReason;
    /**
     * Chooses the cancel or skip branch of the 9008 result and the labels in the analytics events;
     * any value other than CANCEL is tracked as skipping.
     */
    public ReasonType reasonType;
    public Shipments shipments;
    /**
     * Supplies the payment id for the update that follows a successful Stripe setup.
     */
    public IxdaTixPayment payment;

    public CustomTabsLauncher customTabsLauncher;
    /**
     * Kept from the last feedback result that carried text; a result without the extra leaves the
     * previous value in place.
     */
    public String optionalFeedback;
    /**
     * Its shipping and payment addresses feed the update sent after Stripe setup succeeds, so it
     * must be set before that result arrives.
     */
    public PurchaseOrderBody purchaseOrderBody;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription_management);

        // Handle the deeplink
        Uri data = getIntent().getData();
        if (data != null) {
            try {
                // A club_id query parameter takes precedence over the path.
                String clubId = data.getQueryParameter("club_id");

                if (clubId != null) {
                    getIntent().putExtra("wine_club_id", Long.parseLong(clubId));
                } else {
                    // Get the club id from the path
                    Pattern p = Pattern.compile("\\/wine_club\\/(.*)\\/management");
                    Matcher m = p.matcher(data.getPath());
                    if (m.matches()) {
                        clubId = m.group(1);

                        // An empty capture such as "/wine_club//management" puts no extra, so the
                        // check below also returns early.
                        if (TextUtils.isEmpty(clubId)) {
                            supportFinishAfterTransition();
                            openMainActivity();
                        } else {
                            getIntent().putExtra("wine_club_id", Long.parseLong(clubId));
                        }
                    } else {
                        supportFinishAfterTransition();
                        openMainActivity();
                    }
                }
            } catch (Exception e) {
                // A non-numeric id throws from Long.parseLong and lands here with no extra set, so
                // the check below closes the screen.
                Log.e("IxdaTixSubscriptionManagementActivity", "Exception", e);
            }
        }

        // The default of 0 passed to getLongExtra below is never used, because this check returns
        // whenever the extra is absent.
        if (!(getIntent() != null && getIntent().hasExtra("wine_club_id"))) {
            supportFinishAfterTransition();
            return;
        }

        clubId = getIntent().getLongExtra("wine_club_id", 0);

        recyclerView = findViewById(R.id.recycler_view);
        AppBarLayout appBarLayout = findViewById(R.id.app_bar);
        toolbar = findViewById(R.id.toolbar);
        toolbarBackground = findViewById(R.id.toolbar_background);
        progressBar = findViewById(R.id.progress_bar);

        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setHomeButtonEnabled(true);
            ViewUtils.setActionBarTypeface(this);
        }

        getWindow().setStatusBarColor(ContextCompat.getColor(getBaseContext(), android.R.color.transparent));
        toolbar.setVisibility(View.VISIBLE);
        toolbar.setAlpha(1);
        appBarLayout.addOnOffsetChangedListener(new AppBarOffsetListener(this, 2));
        progressBar.show();

        long id = clubId;
        ActivityCallback callback = new ActivityCallback(this);
        Handler mainHandler = ClubDiscountHelper.mainHandler;
        // The subscription loads off the main thread, and ActivityCallback receives its errors.
        TaskExecutor.runOnce(new ClubSubscriptionTask(callback, 0, id));

        // Created before the result launcher so that onActivityResult can reach Stripe through
        // stripeHelper.
        stripeHelper = new StripeHelper(this);
        activityResultLauncher = registerForActivityResult(new StartActivityForResult(), (androidx.activity.result.ActivityResultCallback) new CallbackDispatcher(this, 27));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each result is first offered to Stripe. This callback only runs when Stripe treats the
        // result as a card setup result, and the request-code checks below then run as well.
        stripeHelper.getStripe().onSetupResult(requestCode, data, new ApiResultCallback<SetupIntentResult>() {
            @Override
            public void onSuccess(SetupIntentResult result) {
                SetupIntent setupIntent = result.getIntent();
                if (setupIntent.getStatus() == StripeIntent.Status.Succeeded) {

                    // An empty shipping address falls back to the one stored on the subscription,
                    // so the update never sends a blank shipping field when one is known.
                    if (purchaseOrderBody.shipping.fullAddress == null
                            || purchaseOrderBody.shipping.fullAddress.isEmpty()) {
                        purchaseOrderBody.shipping.fullAddress = subscriptionInfo.shippingAddress;
                    }

                    // The new setup intent id goes with the stored payment id, so the server links
                    // the card that was just confirmed.
                    IxdaTixBody ixdaTixBody = new IxdaTixBody(payment.paymentId,
                            setupIntent.getId(), purchaseOrderBody.shipping.fullAddress,
                            purchaseOrderBody.payment.fullAddress, subscriptionInfo.selectedOption
                    );

                    restInterface.updateIxdaTixSubscription(ixdaTix.id, subscriptionInfo.id, ixdaTixBody).enqueue(new UpdateSubscriptionCallback(
                            IxdaTixSubscriptionManagementActivity2.this
                    ));
                } else {
                    // getLastSetupError may be null for a non-succeeded status. The catch then
                    // shows the generic error string instead.
                    try {
                        CoreApplication.showErrorMessage(setupIntent.getLastSetupError().getMessage());
                    } catch (Exception e) {
                        CoreApplication.showToast(com.soltator.checkout.R.string.error);
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                Log.e("IxdaTixSubscriptionManagementActivity", "onError");
                progressBar.hide();
                DialogHelper.showSnackbarMessage(IxdaTixSubscriptionManagementActivity2.this, e.getLocalizedMessage());
            }
        });

        if (requestCode == 1003 || requestCode == 1004) {
            if (resultCode == RESULT_OK) {
                if (data != null && data.hasExtra("ARG_ADDRESS_INTENT_DATA")) {
                    CheckoutForm checkoutForm = (CheckoutForm) data.getSerializableExtra("ARG_ADDRESS_INTENT_DATA");
                    // A form without field labels is applied directly, and only for 1003. A 1004
                    // result without labels is ignored.
                    if (checkoutForm == null || checkoutForm.fieldLabels == null) {
                        if (requestCode == 1003 && checkoutForm != null) {
                            updateAddress(checkoutForm);
                        }
                    } else {
                        progressBar.show();
                        // The labels are copied off the main thread. applyAddressForm then posts
                        // the update back to the UI thread.
                        TaskExecutor.runOnce(() -> applyAddressForm(checkoutForm));
                    }
                }
            }
        }

        if (resultCode == RESULT_OK) {
            if ((requestCode == 9006
                    || requestCode == 9007)
                    && data != null && data.hasExtra("WINE_CLUB_SELECTED_REASON")
                    && data.hasExtra("WINE_CLUB_REASON_TYPE")) {
                // Reason picker result: one reason is logged, then the flow either opens a
                // sub-reason picker (result 9007) or goes straight to feedback (result 9008).
                if (requestCode == 9006) {
                    selectedReason = (IxdaTixReason) data.getSerializableExtra("WINE_CLUB_SELECTED_REASON");
                    selectedSubReason = null;
                    if (selectedReason != null) {
                        Analytics.getInstance().trackEvent(Analytics.AnalyticsEvent.WINE_CLUB_MANAGEMENT_ACTION,
                                "Club ID", ixdaTix.id,
                                "Subscription status", subscriptionInfo.status != null ? subscriptionInfo.status.getTrackingName() : null,
                                "Previous box status", subscriptionInfo.boxPrevious != null && subscriptionInfo.boxPrevious.status != null ? subscriptionInfo.boxPrevious.status.getTrackingName() : null,
                                "Next box status", subscriptionInfo.boxNext != null && subscriptionInfo.boxNext.status != null ? subscriptionInfo.boxNext.status.getTrackingName() : null,
                                "Type", ReasonType.CANCEL.equals(reasonType) ? "Cancellation reasons" : "Skipping reasons",
                                "Action", "Reason selected",
                                "Reason", selectedReason.text);

                        if (selectedReason.subReasons != null && !selectedReason.subReasons.isEmpty()) {
                            Intent intent = new Intent(this, ReasonActivityWithBottomSheetBehaviour.class);
                            intent.putExtra("WINE_CLUB_REASON_TYPE", ReasonType.SUB_REASONS);
                            intent.putExtra("WINE_CLUB_SUB_REASONS", selectedReason.subReasons);
                            startActivityForResult(intent, 9007);
                        } else {
                            openOptionalFeedback();
                        }
                    }
                } else {
                    // Sub-reason result from the 9007 picker. It always leads on to the feedback
                    // screen.
                    selectedSubReason = (IxdaTixReason) data.getSerializableExtra("WINE_CLUB_SELECTED_REASON");
                    if (selectedSubReason != null) {
                        Analytics.getInstance().trackEvent(Analytics.AnalyticsEvent.WINE_CLUB_MANAGEMENT_ACTION,
                                "Club ID", ixdaTix.id,
                                "Subscription status", subscriptionInfo.status != null ? subscriptionInfo.status.getTrackingName() : null,
                                "Previous box status", subscriptionInfo.boxPrevious != null && subscriptionInfo.boxPrevious.status != null ? subscriptionInfo.boxPrevious.status.getTrackingName() : null,
                                "Next box status", subscriptionInfo.boxNext != null && subscriptionInfo.boxNext.status != null ? subscriptionInfo.boxNext.status.getTrackingName() : null,
                                "Type", ReasonType.CANCEL.equals(reasonType) ? "Cancellation reasons" : "Skipping reasons",
                                "Action", "Sub reason selected",
                                "Reason", selectedSubReason.text);
                        openOptionalFeedback();
                    }
                }
            } else if (requestCode == 9008) {
                if (data != null && data.hasExtra("OPTIONAL_FEEDBACK_TEXT")) {
                    optionalFeedback = data.getStringExtra("OPTIONAL_FEEDBACK_TEXT");
                }
                if (ReasonType.CANCEL.equals(reasonType)) {
                    if (app.ui.AppUtils.isNetworkConnected()) {
                        Analytics.getInstance().trackEvent(Analytics.AnalyticsEvent.WINE_CLUB_MANAGEMENT_ACTION,
                                "Club ID", ixdaTix.id,
                                "Subscription status", subscriptionInfo.status != null ? subscriptionInfo.status.getTrackingName() : null,
                                "Previous box status", subscriptionInfo.boxPrevious != null && subscriptionInfo.boxPrevious.status != null ? subscriptionInfo.boxPrevious.status.getTrackingName() : null,
                                "Next box status", subscriptionInfo.boxNext != null && subscriptionInfo.boxNext.status != null ? subscriptionInfo.boxNext.status.getTrackingName() : null,
                                "Type", "Cancellation feedback",
                                "Action", "Subscription cancelled");

                        progressBar.show();
                        // Null reason ids are sent as null, so a cancel can go out with only
                        // feedback text.
                        restInterface.unsubscribeIxdaTix(ixdaTix.id, subscriptionInfo.id,
                                selectedReason != null ? selectedReason.id : null,
                                selectedSubReason != null ? selectedSubReason.id : null,
                                optionalFeedback).enqueue(new VoidResponseCallback(this));
                    } else {
                        DialogHelper.showSnackbar(this, R.string.no_internet_connection);
                    }
                } else if (ReasonType.SKIP.equals(reasonType)) {
                    // A skip targets the next box, so it is only sent when one exists. Without a
                    // connection or a next box, the same no-connection snackbar appears.
                    if (app.ui.AppUtils.isNetworkConnected() && subscriptionInfo.boxNext != null) {
                        Analytics.getInstance().trackEvent(Analytics.AnalyticsEvent.WINE_CLUB_MANAGEMENT_ACTION,
                                "Club ID", ixdaTix.id,
                                "Subscription status", subscriptionInfo.status != null ? subscriptionInfo.status.getTrackingName() : null,
                                "Previous box status", subscriptionInfo.boxPrevious != null && subscriptionInfo.boxPrevious.status != null ? subscriptionInfo.boxPrevious.status.getTrackingName() : null,
                                "Next box status", subscriptionInfo.boxNext.status != null ? subscriptionInfo.boxNext.status.getTrackingName() : null,
                                "Type", "Skipping feedback",
                                "Action", "Delivery skipped");

                        progressBar.show();

                        SkipForm skipForm = new SkipForm(selectedReason != null ? selectedReason.id : null, optionalFeedback);
                        restInterface.skipBox(subscriptionInfo.boxNext.id, skipForm).enqueue(new SignalSendCallback(this));
                    } else {
                        DialogHelper.showSnackbar(this, R.string.no_internet_connection);
                    }
                }
            }
        }
        // Called after all local handling, so the base class sees every result as well.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(com.soltator.checkout.R.menu.support, menu);

        MenuItem menuItem = menu.findItem(com.soltator.checkout.R.id.action_support);
        // The support item's clicks go to BaseActivityMenuClickListener, which receives this
        // activity and the value 1.
        menuItem.setOnMenuItemClickListener(new BaseActivityMenuClickListener(this, 1));
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        final int itemId = item.getItemId();
        // The up arrow closes this screen with its exit transition instead of navigating to a
        // parent.
        if (itemId == android.R.id.home) {
            supportFinishAfterTransition();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onDestroy() {
        // The launcher exists only if getCustomTabsLauncher was called, so it is unbound only
        // then.
        if (customTabsLauncher != null) {
            customTabsLauncher.unbind();
        }
        super.onDestroy();
    }

    @Override
    public final CustomTabsLauncher getCustomTabsLauncher() {
        // Created lazily on first request and reused, so onDestroy has at most one launcher to
        // unbind.
        if (customTabsLauncher == null) {
            customTabsLauncher = new CustomTabsLauncher(this);
        }
        return customTabsLauncher;
    }

    /**
     * Needs ixdaTix and subscriptionInfo to be loaded, because the analytics event reads both.
     */
    public final void openOrderHistory() {
        Analytics.getInstance().trackEvent(Analytics.AnalyticsEvent.WINE_CLUB_MANAGEMENT_ACTION,
                "Club ID", ixdaTix.id,
                "Subscription status", subscriptionInfo.status != null ? subscriptionInfo.status.getTrackingName() : null,
                "Previous box status", subscriptionInfo.boxPrevious != null && subscriptionInfo.boxPrevious.status != null ? subscriptionInfo.boxPrevious.status.getTrackingName() : null,
                "Next box status", subscriptionInfo.boxNext != null && subscriptionInfo.boxNext.status != null ? subscriptionInfo.boxNext.status.getTrackingName() : null,
                "Type", "Subscription management",
                "Action", "Order history");
        // The history screen is opened with no extras; the analytics event above is the only part
        // that needs the loaded fields.
        startActivity(new Intent(this, OrderHistoryActivity.class));
    }

    /**
     * Opens the main activity by class name with the extra "show_tab" set to 4. It is used when no
     * club can be shown.
     */
    public final void openMainActivity() {
        Intent intent = new Intent();
        intent.setClassName(this, "com.soltator.activities.MainActivity");
        intent.putExtra("show_tab", 4);
        startActivity(intent);
    }

    public final void openOptionalFeedback() {
        // Tracked as a show event, not an action. Cancellation is labelled only for CANCEL, and
        // every other type counts as skipping.
        Analytics.getInstance().trackEvent(Analytics.AnalyticsEvent.WINE_CLUB_MANAGEMENT_SHOW,
                "Club ID", ixdaTix.id,
                "Subscription status", subscriptionInfo.status != null ? subscriptionInfo.status.getTrackingName() : null,
                "Previous box status", subscriptionInfo.boxPrevious != null && subscriptionInfo.boxPrevious.status != null ? subscriptionInfo.boxPrevious.status.getTrackingName() : null,
                "Next box status", subscriptionInfo.boxNext != null && subscriptionInfo.boxNext.status != null ? subscriptionInfo.boxNext.status.getTrackingName() : null,
                "Type", ReasonType.CANCEL.equals(reasonType) ? "Cancellation feedback" : "Skipping feedback");
        Intent intent = new Intent(this, OptionalFeedbackActivityWithBottomSheetBehaviour.class);
        // Its result comes back to onActivityResult under 9008, which sends the cancel or skip
        // request.
        startActivityForResult(intent, 9008);
    }

    /**
     * True only when the wrapper and its list exist and the list holds at least one entry.
     */
    public final boolean hasShipments() {
        return shipments != null
                && shipments.shipments != null
                && !shipments.shipments.isEmpty();
    }

    /**
     * Runs off the main thread for a form that came back with its field labels: the labelled
     * values are the new shipping address, sent from the main thread.
     */
    public final void applyAddressForm(CheckoutForm checkoutForm) {
        // The labels are copied into a new map before the hop to the UI thread, so the form's
        // label map is not shared with the address.
        final HashMap<String, String> values = new HashMap<>(checkoutForm.fieldLabels);
        runOnUiThread(() -> {
            checkoutForm.fieldErrors = values;
            updateAddress(checkoutForm);
        });
    }

    public final void updateAddress(CheckoutForm checkoutForm) {
        // The form's fieldErrors map becomes the new shipping address, replacing the old one in
        // place before the request is sent.
        subscriptionInfo.shippingAddress = checkoutForm.fieldErrors;
        // Only the shipping address changes. The payment id, setup intent id, billing address and
        // selected option are sent as they are already stored.
        IxdaTixBody ixdaTixBody = new IxdaTixBody(subscriptionInfo.payment.paymentId, subscriptionInfo.payment.setupintentId,
                subscriptionInfo.shippingAddress, subscriptionInfo.billingAddress, subscriptionInfo.selectedOption);

        // This uses the clubId from the intent, not ixdaTix.id.
        restInterface.updateIxdaTixSubscription(clubId, subscriptionInfo.id, ixdaTixBody).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("IxdaTixSubscriptionManagementActivity", "onFailure", t);
                progressBar.hide();
                DialogHelper.showSnackbarMessage(IxdaTixSubscriptionManagementActivity2.this, t.getLocalizedMessage());
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Any HTTP response, including an error status, recreates the screen, which
                // reloads the subscription.
                recreate();
            }
        });
    }
}
