/*
 * Routes callbacks from many libraries and screens through one object that holds a target and an
 * integer kind. Each interface method casts the target to the type it expects and forwards to it,
 * so the target must match whichever interface the dispatcher is registered as; a mismatch shows
 * up as ClassCastException only when that handler runs. Where one interface serves several
 * callers, as with activity results and task failures, the kind picks the branch. Some handlers
 * reach private library methods through invokePrivate, which rethrows what the invoked method
 * throws as an unchecked exception.
 */
package app.dispatch6;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.preference.Preference;

import app.adapters.SurveyAnswerAdapter;
import app.chat.launch.SalesforceCaseHelper;
import app.checkout2.ShippingOptionsActivity2;
import app.checkout3.BillingAddressActivity2;
import app.checkout3.OrderSummaryActivity2;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import soltator.database.DatabaseHelper;
import app.fragments.callbacks.ActivityFeedFragment;
import app.paging.FeaturedUsersDataSource;
import com.google.android.gms.maps.CameraUpdateFactory;
import app.settings.SettingsFragment2;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import com.google.android.gms.tasks.Task;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.firebase.perf.config.RemoteConfigManager;
import com.stripe.android.googlepaylauncher.GooglePayPaymentMethodLauncher;
import com.stripe.android.link.confirmation.ConfirmationManager;
import com.stripe.android.payments.paymentlauncher.PaymentLauncher;
import com.stripe.android.payments.paymentlauncher.PaymentResult;
import com.stripe.android.paymentsheet.PaymentSheetResult;
import com.stripe.android.paymentsheet.PaymentSheetResultCallback;
import com.stripe.android.paymentsheet.addresselement.AddressLauncherResult;
import com.stripe.android.paymentsheet.addresselement.AddressLauncherResultCallback;
import com.stripe.android.stripe3ds2.views.ChallengeZoneWebView;
import com.stripe.android.stripe3ds2.views.ThreeDS2WebViewClient;
import com.stripe.android.stripecardscan.cardimageverification.CardImageVerificationSheet;
import com.stripe.android.stripecardscan.cardimageverification.CardImageVerificationSheetResult;
import com.soltator.activities.VintageDetailsActivity;
import com.soltator.activities.AddPlaceActivity;
import com.soltator.activities.CommentFeedActivity;
import com.soltator.activities.InfoActivity;
import com.soltator.checkout.activities.AddressFinderAdapter;
import com.soltator.databasemanager.othermodels.CarrierService;
import com.soltator.restmanager.vivinomodels.PickupLocation;
import com.soltator.views.ClickSpan;
import com.soltator.views.PaginatedRecyclerView;
import com.soltator.views.PicassoHelper;
import com.soltator.views.ReviewViewHelper;

import com.salesforce.android.knowledge.ui.KnowledgeUI;

import app.ui2.DateFormats;
import app.ui2.GoogleVisionClient;
import app.ui2.GuestRegistrationGate;
import app.ui2.MentionTextHelper;

import network2.ApiClient;

import com.google.firebase.crashlytics.internal.common.CrashlyticsReportWithSessionId;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import soltator.web.app.R;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * Shared callback object: the target and, where one interface serves several callers, the kind
 * decide which handler runs.
 */
public final class CallbackDispatcher implements SynchronizationGuard.CriticalSection, androidx.core.view.accessibility.AccessibilityViewCommand, com.facebook.internal.PlatformServiceClient.CompletedListener, com.google.android.gms.tasks.Continuation, com.google.android.gms.tasks.OnFailureListener, com.google.android.gms.tasks.SuccessContinuation, ActivityResultCallback, ThreeDS2WebViewClient.OnHtmlSubmitListener, com.google.android.gms.maps.GoogleMap.OnMapClickListener, GuestRegistrationGate.GateCallback, ClickSpan.OnClickListener, AddressFinderAdapter.AddressFinderHost, PaginatedRecyclerView.OnLoadMoreListener, SurveyAnswerAdapter.OnAnswerClickListener, FeaturedUsersDataSource.UsersLoadedCallback, SalesforceCaseHelper.ResultCallback, Preference.OnPreferenceClickListener, com.salesforce.android.cases.core.CaseConfiguration.FieldValuesProvider {

    /**
     * Read only by onActivityResult and onFailure to pick a branch. Values without their own case
     * fall to the default branch, so kind 3 in onActivityResult is handled as an order summary
     * result.
     */
    public final int kind;

    /**
     * The object every handler casts and forwards to. Its runtime type must fit the interface the
     * dispatcher is handed out as.
     */
    public final Object target;

    /**
     * Both values are stored as given. Nothing checks that kind and target belong together, so a
     * wrong pair fails only when a handler casts.
     */
    public CallbackDispatcher (Object callback_obj,int kind){
        this.kind = kind;
        target = callback_obj;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        SettingsFragment2 this_ = (SettingsFragment2) target;
        // Records a view of the privacy page for the settings screen, with the current country
        // code from ApiClient appended as a query parameter.
        this_.trackScreen("https://www.winecellar.example/privacy?country=" + ApiClient.getCountryCode());
        // Returning true marks the click as handled by this listener.
        return true;
    }

    /**
     * Schedules upload work once for every transport context that has stored events, always as
     * attempt 1, and returns null: the initializer's own private critical section, reached by
     * reflection.
     */
    @Override
    public final Object execute() {
        WorkInitializer this_ = (WorkInitializer) target;
        // The empty parameter-type array selects the no-argument method. If no method of that name
        // is declared, invokePrivate throws IllegalStateException.
        invokePrivate(WorkInitializer.class, "lambda$ensureContextsScheduled$0", this_, new Class<?>[0]);
        return null;
    }

    @Override
    public final void onMapClick(LatLng gmsLatLng) {
        // Picks the spot for a new place: it hides the keyboard, leaves exactly one marker, stores
        // the coordinates and centres the camera there.
        final AddPlaceActivity this_ = (AddPlaceActivity) target;
        DateFormats.hideKeyboard(this_.getApplicationContext(), this_.nameField);
        this_.locationPicked = true;
        com.google.android.gms.maps.GoogleMap map = this_.map;
        // Clearing first keeps at most one marker on the map. A failure of the map service
        // surfaces as RuntimeRemoteException, so callers need not handle it.
        map.clear();
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(new LatLng(gmsLatLng.latitude, gmsLatLng.longitude));
        com.google.android.gms.maps.model.BitmapDescriptor icon = this_.markerIcon;
        // Without a custom icon the map's default marker is drawn.
        if (icon != null) {
            markerOptions.icon(icon);
        }
        this_.map.addMarker(markerOptions);
        this_.latitude = gmsLatLng.latitude;
        this_.longitude = gmsLatLng.longitude;
        // Save is enabled only when name and address both hold non-blank text; a name of only
        // spaces keeps it off. This handler never disables save, and a null menu item is skipped.
        if (this_.nameField.getText().toString().trim().length() > 0 && this_.addressField.getText().toString().trim().length() > 0) {
            if (this_.saveMenuItem != null) this_.saveMenuItem.setEnabled(true);
        }
        // Zoom 15 centres on the picked point. moveCamera jumps there without animation.
        this_.map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(this_.latitude, this_.longitude), 15.0f));
    }

    @Override
    public final void onResult(KnowledgeUI knowledgeUi) {
        List<String> list = SalesforceCaseHelper.INSTANCE.getSupportedLanguages();
        // Shows the knowledge base UI on the target, which must be an Activity.
        knowledgeUi.show((Activity) target);
    }

    /**
     * Passes a loaded page and its next key to the paging library's callback. A null nextKey tells
     * that library there is no later page.
     */
    @Override
    public final void onUsersLoaded(ArrayList users, Long nextKey) {
        ((androidx.paging.PageKeyedDataSource.LoadCallback) target).onResult(users, nextKey);
    }

    /**
     * performClick returns whether a click listener handled the tap, and that becomes the
     * accessibility action's result.
     */
    @Override
    public final boolean perform(View view, androidx.core.view.accessibility.AccessibilityViewCommand.CommandArguments arguments) {
        // The drag handle's accessibility action does what a tap on it does: expand or collapse
        // the sheet.
        return ((BottomSheetDragHandleView) target).performClick();
    }

    /**
     * Hands a platform service reply on to the service client's own listener: the client's
     * private step, reached by reflection.
     */
    @Override
    public final void completed(Bundle bundle) {
        // The parameter types must match the private method's exactly, here one Bundle, or the
        // lookup fails with IllegalStateException.
        invokePrivate(com.facebook.internal.PlatformServiceClient.class, "callback", target, new Class<?>[]{Bundle.class}, bundle);
    }

    /**
     * Sets the rating area of the details screen from three inputs, checked in order. hide wins
     * over everything, then a null rating falls back to the screen's normal actions, otherwise the
     * rated state is shown with its score, optional year and the user's picture.
     */
    public final void showRating(Float rating,String gashTag, boolean hide) {
        VintageDetailsActivity this_ = (VintageDetailsActivity) target;
        if (hide) {
            // The hidden path also sets ratingShown to true, the same value as the rated state
            // below.
            this_.ratingShown = true;
            this_.binding.rateButton.setVisibility(View.GONE);
            this_.binding.rateHint.setVisibility(View.GONE);
            this_.binding.ratedLayout.setVisibility(View.GONE);
            return;
        }
        if (rating == null) {
            this_.ratingShown = false;
            // The screen shows the rate-it state from the user's own review, if any.
            this_.updateActions();
            return;
        }
        this_.ratingShown = true;
        this_.binding.rateButton.setVisibility(View.GONE);
        this_.binding.rateHint.setVisibility(View.GONE);
        this_.binding.ratedLayout.setVisibility(View.VISIBLE);
        String year = gashTag;
        // A null or empty year gives the plain label. A year such as "2015" is filled into the
        // edition string instead.
        String string = TextUtils.isEmpty(year) ? this_.getString(R.string.you_rated_it_basic) : this_.getString(R.string.you_rated_the_year_edition_basic, year);
        SpannableString text = new SpannableString(string);
        UnderlineSpan span = new UnderlineSpan();
        // The underline covers the whole label, from 0 to its length, with no span flags.
        text.setSpan(span, 0, text.length(), 0);
        this_.binding.ratedLabel.setText(text);
        this_.binding.ratingText.setText(com.soltator.views.TextUtils.getRatingString(rating.floatValue()));
        // The picture URL is read from stored preferences. With none stored, the round placeholder
        // is set directly.
        String string2 = this_.preferences.getString("pref_key_logo", (String) null);
        if (!TextUtils.isEmpty(string2)) {
            // Picasso fits and centre-crops the image to the view, applies the profile
            // transformation, and shows the placeholder both while loading and on error.
            RequestCreator request = Picasso.get().load(string2);
            request.transform(PicassoHelper.profileImageTransformation);
            request.fit();
            request.centerCrop();
            request.placeholder(R.drawable.ic_user_placeholder_round);
            request.error(R.drawable.ic_user_placeholder_round);
            // No callback is passed, so the end of the load is not reported.
            request.into(this_.binding.userImage, null);
        } else {
            this_.binding.userImage.setImageResource(R.drawable.ic_user_placeholder_round);
        }
        // The icon tint is chosen from the rating value by the review helper.
        this_.binding.ratingIcon.setImageTintList(ReviewViewHelper.getIconTintForRating(rating));
    }

    /**
     * Returns the target helper's writable database typed as Object, so the caller must cast it.
     */
    public final Object getWritableDb() {
       return ((DatabaseHelper) target).getWritableDatabase();
    }

    /**
     * The case form's starting values: the target is the field map that the support form filled.
     */
    @Override
    @SuppressWarnings("unchecked")
    public final java.util.Map<String, String> getFieldValues() {
        // The cast is unchecked: a map holding non-String values fails only when such a value is
        // read as a String.
        return (java.util.Map<String, String>) target;
    }

    /**
     * The kind decides both the target's type and the result's type. Kinds 7 to 13 forward to
     * payment and card-scan library callbacks, 18 and 20 handle checkout screens, and any other
     * kind, 12 included, is read as the order summary's result.
     */
    @Override
    public final void onActivityResult(Object result) {
        int kind = this.kind;
        switch (kind) {
            case 7:
                ((GooglePayPaymentMethodLauncher.ResultCallback) target).onResult((GooglePayPaymentMethodLauncher.Result) result);
                return;
            case 8:
                // The manager's own private result handler, reached by reflection.
                invokePrivate(ConfirmationManager.class, "onPaymentResult", target, new Class<?>[]{PaymentResult.class}, result);
                return;
            case 9:
                ((PaymentLauncher.PaymentResultCallback)target).onPaymentResult((PaymentResult) result);
                return;
            case 10:
                ((PaymentSheetResultCallback) target).onPaymentSheetResult((PaymentSheetResult) result);
                return;
            case 11:
                ((AddressLauncherResultCallback) target).onAddressLauncherResult((AddressLauncherResult) result);
                return;
            case 13:
                CardImageVerificationSheet.CardImageVerificationResultCallback callback2 = (CardImageVerificationSheet.CardImageVerificationResultCallback) target;
                callback2.onCardImageVerificationSheetResult((CardImageVerificationSheetResult) result);
                return;
            case 18: {
                final ShippingOptionsActivity2 this_ = (ShippingOptionsActivity2) target;
                // Screen results arrive as ActivityResult.
                ActivityResult result3 = (ActivityResult) result;
                int resultCode = result3.getResultCode();
                // A cancelled pick changes nothing.
                if (resultCode == Activity.RESULT_OK) {
                    Intent resultData = result3.getData();
                    if (resultData != null && resultData.hasExtra("pickup_location")) {
                        PickupLocation pickupLocation = (PickupLocation) resultData.getSerializableExtra("pickup_location");
                        CarrierService carrierService = this_.selectedService;
                        // A null intent, a missing pickup_location extra, an extra that reads back
                        // as null or no chosen carrier service all skip the update.
                        if (carrierService != null && pickupLocation != null) {
                            // The cart is updated with the chosen carrier service's id and the
                            // picked location's id.
                            this_.updateCart(carrierService.carrierServiceSystemId, pickupLocation.id);
                        }
                    }
                }
                return;
            }
            case 20: {
                BillingAddressActivity2 this_1 = (BillingAddressActivity2) target;
                ActivityResult result4 = (ActivityResult) result;
                // -1 is Activity.RESULT_OK. Any other code leaves the billing form as it is.
                if (result4.getResultCode() == -1) {
                    this_1.submit("Address Confirmation");
                    return;
                }
                return;
            }
            default: {
                final OrderSummaryActivity2 this_2 = (OrderSummaryActivity2) target;
                ActivityResult activityResult = (ActivityResult) result;
                int resultCode2 = activityResult.getResultCode();
                Objects.toString(activityResult);
                // Only RESULT_OK (-1) refreshes the cart; a cancelled result leaves the summary as
                // shown.
                if (resultCode2 == -1) {
                    this_2.refreshCartWithPlan(false, null);
                    return;
                }
                return;
            }
        }
    }

    @Override
    public final void onClick(View v) {
        // Opens a chooser for a feedback email, using the address and subject from resources.
        final InfoActivity this_ = (InfoActivity) target;
        Intent emailIntent = new Intent("android.intent.action.SEND_MULTIPLE");
        // The message/rfc822 type steers the chooser toward mail apps.
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra("android.intent.extra.EMAIL", new String[]{this_.getString(R.string.feedback_email_address)});
        emailIntent.putExtra("android.intent.extra.SUBJECT", this_.getString(R.string.feedback_email_subject));
        // String.format with no arguments returns the pattern unchanged, apart from format escapes
        // such as %%.
        Intent chooserIntent = Intent.createChooser(emailIntent, String.format(this_.getString(R.string.email_pattern_nine)));
        chooserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this_.startActivity(chooserIntent);
    }

    @Override
    public final void onFailure(Exception exception) {
        // Kind 5 marks a remote config fetch listener. Every other kind is taken as an OCR
        // callback.
        switch (this.kind) {
            case 5:
                ((RemoteConfigManager) target).onFetchFailed(exception);
                break;
            default:
                ((GoogleVisionClient.OcrCallback)target).onFailure(exception);
                break;
        }
    }

    /**
     * The private lambda is static, so the receiver is null. The web view is passed as its first
     * argument, followed by the submitted HTML.
     */
    @Override
    public final void onHtmlSubmit(final String html) {
        // The web view's own private submit handler (stores the entry and clicks its listener).
        invokePrivate(ChallengeZoneWebView.class, "_init_$lambda-0", null, new Class<?>[]{ChallengeZoneWebView.class, String.class}, (ChallengeZoneWebView) target, html);
    }

    @Override
    public final void onLoadMore() {
        ActivityFeedFragment this_ = (ActivityFeedFragment) target;
        // The next page starts after the last activity loaded; the list itself stops asking once
        // an empty page marked it as the last. Before the first page has come (no last id) there
        // is no next page: the first page's load (since 0) is under way.
        if (this_.lastItemId != 0L) {
            this_.loadActivities(this_.lastItemId);
        }
    }

    @Override
    public final void onSuccess() {
        CommentFeedActivity this_ = (CommentFeedActivity) target;
        // Adds "@" to the comment input through the shared mention helper, then gives the input
        // focus.
        MentionTextHelper.getInstance().insertPaddedText(this_.commentInput, 512, "@", false);
        this_.commentInput.requestFocus();
    }

    @Override
    public final Task then(Object obj) {
        // The incoming value is ignored: once the fetch succeeded, the fetched config is activated
        // and that task becomes the continuation.
        return ((FirebaseRemoteConfig)target).activate();
    }

    /**
     * Completes a Crashlytics report send. On success the report file is deleted and true is
     * returned even if the delete fails, with only a warning logged. On a failed task a warning
     * carrying the task's exception is logged and false is returned.
     */
    @Override
    public final Object then(Task task) {
        boolean enqueued = true;
        if (task.isSuccessful()) {
            // getResult is read only after isSuccessful, because on a failed task it would throw.
            CrashlyticsReportWithSessionId report = (CrashlyticsReportWithSessionId) task.getResult();
            report.getSessionId();
            Log.isLoggable("FirebaseCrashlytics", 3);
            File file = report.getReportFile();
            if (file.delete()) {
                file.getPath();
                Log.isLoggable("FirebaseCrashlytics", 3);
                return enqueued;
            }
            StringBuilder message = new StringBuilder();
            message.append("Crashlytics could not delete report file: ");
            message.append(file.getPath());
            String text = message.toString();
            // A failed delete is only warned about; the result stays true.
            Log.w("FirebaseCrashlytics", text, (Throwable) null);
        } else {
            Log.w("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport", task.getException());
            enqueued = false;
        }
        return enqueued;
    }

    /**
     * Calls a library class's private method (receiver null for a static one); what it throws is
     * thrown on unchecked.
     */
    private static void invokePrivate(Class<?> owner, String name, Object receiver, Class<?>[] types, Object... args) {
        try {
            // getDeclaredMethod finds only methods declared on owner itself, not inherited ones,
            // and the parameter types must match exactly.
            java.lang.reflect.Method method = owner.getDeclaredMethod(name, types);
            // setAccessible allows the private method to be called from outside its class.
            method.setAccessible(true);
            method.invoke(receiver, args);
        } catch (java.lang.reflect.InvocationTargetException e) {
            // The exception the invoked method threw is kept as the cause, unwrapped from
            // InvocationTargetException.
            throw new RuntimeException(e.getCause());
        } catch (ReflectiveOperationException e) {
            // A missing method or denied access ends here as IllegalStateException.
            throw new IllegalStateException(e);
        }
    }
}
