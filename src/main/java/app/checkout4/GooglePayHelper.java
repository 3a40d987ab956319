/*
 * Static helpers around Google Pay and the end of checkout. checkReadyToPay asks the production
 * Wallet client whether a card method can be used and reports the answer through
 * GooglePayCallback. createPaymentDataRequest builds the sheet request that loadPaymentData
 * launches. openOrderConfirmation and openOrderHistory replace the task with a new back stack.
 * Both Wallet requests take their card block from getCardPaymentMethod, which builds a new one on
 * each call, while confirmAge gates a step behind an age dialog and the remaining helpers log
 * analytics from the cart and the current user.
 */
package app.checkout4;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.wallet.AutoResolveHelper;
import com.google.android.gms.wallet.IsReadyToPayRequest;
import com.google.android.gms.wallet.PaymentDataRequest;
import com.google.android.gms.wallet.PaymentsClient;
import com.google.android.gms.wallet.Wallet;
import com.google.android.gms.wallet.WalletConstants;
import com.stripe.android.GooglePayConfig;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.jsonModels.PurchaseOrderBody;
import com.soltator.jsonModels.PurchaseOrderFull;
import com.soltator.jsonModels.SoltatorPlusPurchaseResult;
import com.soltator.jsonModels.address.AddressFormat;
import com.soltator.jsonModels.address.AddressMappingField;
import com.soltator.jsonModels.address.Field;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.views.R;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.address.CheckoutForm;
import app.analytics.AnalyticsTracker;
import app.analytics.TrackerProvider;
import app.checkout5.PaymentMethodBase;
import app.util.ViewFinder;
import actions.ClickActionResolver;
import user.util.UserUtils;

import analytics.Analytics;
import analytics.AnalyticsEvent;
import analytics.EventProperty;

public final class GooglePayHelper {

    /**
     * Holder for the lazily created object; every method here is static, so the object carries no
     * state of its own.
     */
    public static GooglePayHelper instance;

    /**
     * Outcome of checkReadyToPay: one of the two methods runs when the readiness task completes.
     */
    public interface GooglePayCallback {
        void onSuccess();
        void onFailure();
    }

    /**
     * Created on the first call; later calls return the same object.
     */
    public static GooglePayHelper getInstance() {
        if (instance == null) {
            instance = new GooglePayHelper();
        }
        return instance;
    }

    /**
     * Searches SharedHelpers.marketCodes() in order for the code whose country code equals
     * trackValue. With no match the code is 19, and if the lookup throws before a match it stays
     * 0. The answer is the negation of ClickActionResolver.matches(17, code), so both fallbacks go
     * through the same test.
     */
    public static boolean isAllowedType(String trackValue) {
        int result = 0;
        try {
            int[] values = com.mixpanel.android.mpmetrics.SharedHelpers.marketCodes();
            int length = values.length;
            int index = 0;
            while (true) {
                if (index >= length) {
                    // no matching name
                    result = 19;
                    break;
                }
                int value = values[index];
                if (com.mixpanel.android.mpmetrics.SharedHelpers.marketCountryCode(value).equals(trackValue)) {
                    result = value;
                    break;
                }
                index++;
            }
        } catch (Exception ignored) {
        }
        return !ClickActionResolver.matches(17, result);
    }

    /**
     * What confirmAge runs once the user's age is confirmed.
     */
    public interface GooglePayMarker {
        void handle();
    }

    /**
     * Shows a long toast whose text is the wallet-unavailable message, a newline, and the
     * error_code string formatted with errorCode.
     */
    public static void showWalletUnavailable(Context context, int errorCode) {
        String messageTemplate = context.getString(R.string.google_wallet_unavailable) + "\n" + context.getString(R.string.error_code,errorCode);
        Toast.makeText(context, messageTemplate, Toast.LENGTH_LONG).show();
    }

    public static void checkReadyToPay(@NonNull final Activity activity, @NonNull final GooglePayCallback callback) {
        // Uses the production Wallet environment, as loadPaymentData does, so readiness is checked
        // against the environment that payments run in.
        Wallet.WalletOptions.Builder optionsBuilder = new Wallet.WalletOptions.Builder();
        optionsBuilder.setEnvironment(WalletConstants.ENVIRONMENT_PRODUCTION);
        PaymentsClient paymentsClient = Wallet.getPaymentsClient(activity, optionsBuilder.build());

        JSONObject paymentRequest;
        try {
            // Sent with the same API version, 2.0, that createPaymentDataRequest uses.
            paymentRequest = new JSONObject().put("existingPaymentMethodRequired", true).put("apiVersion", 2).put("apiVersionMinor", 0);

            // The card block here has no tokenizationSpecification; only the payment data request
            // adds one.
            JSONArray jsonArray = new JSONArray().put(getCardPaymentMethod());
            paymentRequest.put("allowedPaymentMethods", jsonArray);
        } catch (JSONException e) {
            Log.e("j", "JSONException", e);
            // If building the JSON fails, an empty object is sent instead, so the check still runs
            // and finishes through the listener below.
            paymentRequest = new JSONObject();
        }

        String requestJson = paymentRequest.toString();
        IsReadyToPayRequest request;
        if (requestJson == null) {
            throw new NullPointerException("isReadyToPayRequestJson cannot be null!");
        }
        request = IsReadyToPayRequest.fromJson(requestJson);
        paymentsClient
                .isReadyToPay(request)
                .addOnCompleteListener(
                        new OnCompleteListener<Boolean>() {
                            @Override
                            public void onComplete(@NonNull Task<Boolean> task) {
                                // The tracker is looked up when the task completes, through the
                                // application's entry point, not when the check starts.
                                TrackerProvider trackerProvider = ViewFinder.getEntryPoint(CoreApplication.instance, TrackerProvider.class);
                                AnalyticsTracker tracker = trackerProvider.getTracker();
                                try {
                                    Boolean result =
                                            task.getResult(ApiException.class);
                                    // A null result counts as false, so the caller only ever hears
                                    // success or failure.
                                    if (result != null && result) {
                                        // Records 1 under "Google Pay enabled" and sets level 1;
                                        // each failure path below records 0 the same way before
                                        // calling onFailure.
                                        tracker.trackValue(1,"Google Pay enabled");
                                        tracker.setLevel(1);
                                        callback.onSuccess();
                                    } else {
                                        tracker.trackValue(0,"Google Pay enabled");
                                        tracker.setLevel(0);
                                        callback.onFailure();
                                    }
                                } catch (ApiException exception) {
                                    Log.e("j", "ApiException", exception);
                                    tracker.trackValue(0,"Google Pay enabled");
                                    tracker.setLevel(0);
                                    callback.onFailure();
                                }
                            }
                        });
    }

    public static PaymentDataRequest createPaymentDataRequest(final BigDecimal amount, final Currency currency, final String merchantName, final String gatewayId) throws JSONException {
        // The tokenization block comes from the Stripe GooglePayConfig built from gatewayId and
        // goes only into this request's copy of the card method, since getCardPaymentMethod
        // returns a new object on each call.
        final JSONObject tokenizationSpecification = new GooglePayConfig(gatewayId).getTokenizationSpecification();
        final JSONObject cardPaymentMethodJSON = getCardPaymentMethod();
        cardPaymentMethodJSON.put("tokenizationSpecification", tokenizationSpecification);

        // The total is the BigDecimal's string form, marked ESTIMATED; an amount of 24.50 in EUR
        // gives totalPrice "24.50" and currencyCode "EUR".
        JSONObject transactionInfo =
                new JSONObject()
                        .put("totalPrice", amount.toString())
                        .put("totalPriceStatus", "ESTIMATED")
                        .put("currencyCode", currency.getCurrencyCode());

        JSONObject paymentDataRequestJson =
                new JSONObject()
                        .put("apiVersion", 2)
                        .put("apiVersionMinor", 0)
                        .put("allowedPaymentMethods", new JSONArray().put(cardPaymentMethodJSON))
                        .put("transactionInfo", transactionInfo)
                        .put("merchantInfo", new JSONObject().put("merchantName", merchantName))
                        .put("emailRequired", true)
                        .put("shippingAddressRequired", true);
        String rString = paymentDataRequestJson.toString();
        return PaymentDataRequest.fromJson(rString);
    }

    /**
     * Replaces the task with a fresh stack, MainActivity at the bottom and OrderHistoryActivity on
     * top, so back from the history lands on the main screen; the calling activity is then
     * finished.
     */
    public static void openOrderHistory(final FragmentActivity activity) {
        Intent mainIntent = new Intent();
        mainIntent.setClassName(activity, "com.soltator.activities.MainActivity");
        // NEW_TASK together with CLEAR_TASK empties the existing task, so the checkout screens
        // below this one cannot be returned to.
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        Intent orderHistory = new Intent();
        orderHistory.setClassName(activity, "com.soltator.elbevik.activities.OrderHistoryActivity");

        Intent[] intents = new Intent[]{mainIntent, orderHistory};
        activity.startActivities(intents);
        activity.supportFinishAfterTransition();
    }

    /**
     * Builds a new card method object on each call, allowing six networks and both PAN_ONLY and
     * CRYPTOGRAM_3DS; callers may add keys to it, as createPaymentDataRequest does, without
     * touching other requests.
     */
    public static JSONObject getCardPaymentMethod() throws JSONException {
        final JSONArray allowedCardNetworks =
                new JSONArray()
                        .put("AMEX")
                        .put("DISCOVER")
                        .put("INTERAC")
                        .put("JCB")
                        .put("MASTERCARD")
                        .put("VISA");

        final JSONArray allowedCardAuthMethods =
                new JSONArray()
                        .put("PAN_ONLY")
                        .put("CRYPTOGRAM_3DS");

        final JSONObject cardPaymentMethod =
                new JSONObject()
                        .put("type", "CARD")
                        .put(
                                "parameters",
                                new JSONObject()
                                        .put("allowedAuthMethods", allowedCardAuthMethods)
                                        .put("allowedCardNetworks", allowedCardNetworks)
                                        .put("billingAddressRequired", true)
                                        .put(
                                                "billingAddressParameters",
                                                new JSONObject()
                                                        .put("format", "FULL")
                                                        .put("phoneNumberRequired", true)));
        return cardPaymentMethod;
    }

    // Returns the key of the address field that is prefilled from the given Google Pay field.
    public static String findGooglePayFieldKey(AddressFormat addressFormat, AddressMappingField mappingField) {
        // Scans each field's google_pay prefill list and returns the key of the first field
        // holding an entry equal to mappingField; a null format, a null field map or no match
        // gives null. HashMap order is unspecified, so if two fields list the same mapping field,
        // either key may come back.
        if (addressFormat != null) {
            HashMap<String, Field> fields = addressFormat.fields;
            if (fields != null) {
                for (Map.Entry<String, Field> entry : fields.entrySet()) {
                    // Fields without external prefills are skipped.
                    if (entry.getValue().external_prefills != null) {
                        for (AddressMappingField prefillField : entry.getValue().external_prefills.google_pay) {
                            if (mappingField.equals(prefillField)) {
                                return entry.getKey();
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Records the simple class name of the launching activity in preferences, then lets
     * AutoResolveHelper show the Google Pay sheet. The outcome arrives in that activity's
     * onActivityResult under request code 4456, so the activity has to handle that code.
     */
    public static void loadPaymentData(Activity activity, PaymentDataRequest request) {
        // store which activity launched the payment flow
        CoreApplication.instance.getPreferences().edit().putString("ARG_PAYMENT_FLOW_LAUNCHED_FROM", activity.getClass().getSimpleName()).apply();

        Wallet.WalletOptions.Builder optionsBuilder = new Wallet.WalletOptions.Builder();
        optionsBuilder.setEnvironment(WalletConstants.ENVIRONMENT_PRODUCTION);
        PaymentsClient paymentsClient = Wallet.getPaymentsClient(activity, optionsBuilder.build());
        AutoResolveHelper.resolveTask(
                paymentsClient.loadPaymentData(request), activity, 4456);
    }

    /**
     * Opens the confirmation screen on top of a fresh MainActivity, finishes the caller, then logs
     * the purchase; cartBackend and orderBody are read without null checks, so both must be
     * non-null.
     */
    public static void openOrderConfirmation(FragmentActivity activity, CartBackend cartBackend, PurchaseOrderBody orderBody,
                          PurchaseOrderFull purchaseOrder, PaymentMethodBase validator, long cartId,
                          CheckoutForm paymentInfo, AddressFormat addressFormat, String orderId, boolean includeCartBackend,
                          boolean hideDeliveryInstructions, SoltatorPlusPurchaseResult plusOrder) {
        Intent ocIntent = new Intent();
        ocIntent.setClassName(activity, "com.soltator.checkout.activities.OrderConfirmationActivity");
        ocIntent.putExtra("purchase_order_full", purchaseOrder);
        // A later putExtra with the same key replaces this value with cartBackend.id.
        ocIntent.putExtra("ARG_SHOPPING_CART_ID", cartId);
        ocIntent.putExtra("ARG_PAYMENT_METHOD", validator);
        ocIntent.putExtra("ARG_ADDRESS_INTENT_DATA", paymentInfo);
        ocIntent.putExtra("ARG_ADDRESS_FORMAT_AUTOCOMPLETE", addressFormat);

        ocIntent.putExtra("ARG_PLUS_PURCHASE_ORDER", plusOrder);
        // The whole cart goes into the intent only when includeCartBackend is set; the order and
        // form extras are always added.
        if (includeCartBackend) {
            ocIntent.putExtra("ARG_CART_BACKEND", cartBackend);
        }
        ocIntent.putExtra("ARG_HIDE_DELIVERY_INSTRUCTIONS", hideDeliveryInstructions);
        ocIntent.putExtra("ARG_SHOPPING_CART_ID", cartBackend.id);

        // Stores the order body's delivery instructions on the cart before the activities start.
        cartBackend.storeDeliveryInstructions(orderBody);

        Intent mainIntent = new Intent();
        mainIntent.setClassName(activity, "com.soltator.activities.MainActivity");
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // Order matters: the last intent is the one shown, with MainActivity kept beneath it.
        Intent[] intents = new Intent[]{mainIntent, ocIntent};
        activity.startActivities(intents);
        activity.supportFinishAfterTransition();

        // Revenue and currency are passed as null when the order total or the cart currency is
        // missing; the string properties use String.valueOf, so a missing value is sent as the
        // text "null".
        CoreApplication.instance.trackRevenueEvent(
                AnalyticsEvent.PURCHASE,
                orderBody.seen_total != null ? orderBody.seen_total.doubleValue() : null,
                cartBackend.currency != null ? cartBackend.currency.getCurrencyCode() : null,
                new EventProperty("Quantity", true, String.valueOf(cartBackend.total_bottle_count)),
                new EventProperty("Revenue", true, String.valueOf(orderBody.seen_total)),
                new EventProperty("Currency", true, String.valueOf(cartBackend.currency)),
                new EventProperty("Order ID", true, orderId),
                new EventProperty("Order Value", true, String.valueOf(cartBackend.subtotal_amount))
        );

        // Counts as a first purchase when a current user exists and their order count is null or
        // 0; with no current user the event is skipped.
        if (UserUtils.currentUser() != null && (UserUtils.currentUser().getPurchase_order_count() == null || UserUtils.currentUser().getPurchase_order_count() == 0)) {
            CoreApplication.instance.trackEvent(
                    AnalyticsEvent.FIRST_PURCHASE,
                    new EventProperty("Quantity", true, String.valueOf(cartBackend.total_bottle_count)),
                    new EventProperty("Revenue", true, String.valueOf(orderBody.seen_total)),
                    new EventProperty("Currency", true, String.valueOf(cartBackend.currency)),
                    new EventProperty("Order ID", true, orderId),
                    new EventProperty("Order Value", true, String.valueOf(cartBackend.subtotal_amount))
            );
        }
    }

    /**
     * Logs the place-order button; the arguments after the event alternate between a label and its
     * value. Both spent times are now minus a start time kept in preferences, and a missing key
     * reads as 0, so the value becomes the current epoch milliseconds.
     */
    public static void trackPlaceOrder(CartBackend cartBackend, boolean googlePayEnabled) {
        CartEventLogger.logCartEvent(cartBackend, Analytics.FlowEvent.CHECKOUT_FLOW_BUTTON_PLACE_ORDER,
                "Shipping validation", true,
                "Billing validation", true,
                "Screen - Spent time", System.currentTimeMillis() - CoreApplication.instance.getPreferences().getLong("activity_start_time", 0),
                "Flow - Spent time", System.currentTimeMillis() - CoreApplication.instance.getPreferences().getLong("checkout_flow_start_time", 0),
                "Existing customer", isExistingCustomer(),
                "Google Pay enabled", googlePayEnabled,
                "Coupon applied", cartBackend.coupon_discount != null,
                "Cart total", cartBackend.total_amount,
                "Cart shipping", cartBackend.shipping_amount);
    }

    /**
     * True only for a current user whose order count is non-null and above 0, so a null count
     * counts as a new customer.
     */
    public static boolean isExistingCustomer() {
        User user = UserUtils.currentUser();
        return user != null && user.getPurchase_order_count() != null && user.getPurchase_order_count() > 0;
    }

    /**
     * If the age flag in preferences is not set, a dialog asks for confirmation: Yes runs handler,
     * and No sends the user to order history through openOrderHistory. When the flag is set,
     * handler runs at once, or is skipped if null.
     */
    public static void confirmAge(final FragmentActivity activity, final String merchantCountry, GooglePayMarker handler) {
        if (!CoreApplication.instance.getPreferences().getBoolean("pref_key_is_age_verified", false)) {
            // A merchant country of "us" gets the US wording of the question; any other value,
            // null included, gets the general one.
            int stringResource = "us".equals(merchantCountry) ?
                    R.string.i_am_of_legal_drinking_age_us :
                    R.string.i_am_of_legal_drinking_age;
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.confirm_your_age);
            builder.setMessage(stringResource);
            builder.setPositiveButton(R.string.yes, (dialogInterface, i) -> {
                            handler.handle();
                    }
                    );
            builder.setNegativeButton(R.string.no, (dialogInterface, i) -> openOrderHistory(activity));

            // The dialog cannot be cancelled, so it only ends through Yes or No.
            builder.setCancelable(false);
            builder.show();
        } else {
            if (handler != null) {
                handler.handle();
            }
        }
    }
}
