/*
 * Routes many unrelated library and screen callbacks through one class, where each instance pairs
 * a target object with an integer kind. Most callback methods cast target to the one type they
 * expect and run that type's reaction, ignoring kind. The methods behind shared interfaces
 * (onActivityResult, both onSuccess methods and then) switch on kind to choose the target type and
 * the behaviour. A target of the wrong type for the callback that fires fails with
 * ClassCastException, so the caller must build each instance with a matching pair. Some branches
 * reach private library methods through invokePrivate, which turns reflection failures into
 * unchecked exceptions.
 */
package app.dispatch4;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.firebase.crashlytics.AnalyticsDeferredProxy;
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbHandler;
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbSource;

import app.agent.messages.MessageHandler;
import app.analytics.AnalyticsTracker;
import app.binding.SearchResultsBinding;
import app.binding3.SheetHeaderHolder;
import app.checkout3.AddressFinderCallback;
import app.checkout3.BillingAddressActivity2;
import app.checkout4.CartEventLogger;
import app.checkout4.ClubDiscountHelper;
import app.checkout4.LocationSettingsHelper;
import soltator.database.DatabaseHelper;
import app.fragments.CartDetailFragment;
import app.fragments.callbacks.FindFriendsFragment2;
import app.fragments.callbacks.WineListFragment;
import app.friends.adapters.FollowersItemAdapter;
import app.tallelia.holders.UserViewHolder;
import app.jobs.PromoterScoreJob;
import app.jobs.SyncUserVintagesJob;
import app.social.PopularInCountryAdapter;
import app.ui.CommentPostCallback;
import app.ui.CommentEditCallback;
import app.ui2.AlertPopup;
import app.ui2.CartSummaryUtils;
import app.ui2.DateFormats;
import app.ui2.DialogHelper;
import app.ui2.GoogleVisionClient;
import app.ui2.GuestRegistrationGate;
import app.ui2.MentionTextHelper;
import app.ui2.SubscribeDealsController;
import analytics.Analytics;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.widget.l1_2;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.fragment.app.FragmentManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.tasks.Task;

import com.facebook.appevents.internal.FileDownloadTask;
import com.facebook.appevents.ml.ModelManager;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.firebase.perf.config.RemoteConfigManager;
import com.lapism.searchview.SearchAdapter;
import com.stripe.android.googlepaylauncher.GooglePayPaymentMethodLauncher;
import com.stripe.android.payments.StripeBrowserLauncherActivity;
import com.stripe.android.payments.paymentlauncher.PaymentResult;
import com.stripe.android.paymentsheet.DefaultPaymentSheetLauncher;
import com.stripe.android.paymentsheet.PaymentSheetResult;
import com.stripe.android.paymentsheet.PaymentSheetResultCallback;
import com.stripe.android.paymentsheet.addresselement.AddressLauncher;
import com.stripe.android.paymentsheet.addresselement.AddressLauncherResult;
import com.stripe.android.paymentsheet.addresselement.AddressLauncherResultCallback;
import com.stripe.android.paymentsheet.flowcontroller.DefaultFlowController;
import com.soltator.CoreApplication;
import com.soltator.activities.CommentFeedActivity;
import com.soltator.activities.ScannedAtActivity;
import com.soltator.checkout.activities.AddressFinderActivity;
import com.soltator.checkout.activities.IxdaTixOrderSummaryActivity;
import com.soltator.databasemanager.othermodels.ActivityVerb;
import com.soltator.databasemanager.othermodels.RequestStatusType;
import com.soltator.databasemanager.othermodels.UserVisibility;
import com.soltator.dialogfragments.NetPromoterDialogFragment2;
import com.soltator.fragments.DecimalReviewFragment;
import com.soltator.fragments.MerchantViewModel;
import com.soltator.jsonModels.ActivityItem;
import com.soltator.jsonModels.NetPromoterScore;
import com.soltator.elbevik.activities.OrderHistoryParent;
import com.soltator.views.NetPromoterRangeBar;
import com.soltator.views.PaginatedRecyclerView;
import com.soltator.workers.SendFriendActionWorker;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;

import soltator.web.app.R;

/**
 * Shared callback implementation; {@code kind} selects which behaviour a multi-purpose callback runs for {@code target}.
 */
public final class CallbackDispatcher implements FileDownloadTask.Callback, SynchronizationGuard.CriticalSection, BreadcrumbSource, Continuation, OnSuccessListener, MessageHandler.Listener, ActivityResultCallback, GuestRegistrationGate.GateCallback, SubscribeDealsController.Listener, SearchAdapter.OnSearchItemClickListener, UserViewHolder.FollowChangeListener, AlertPopup.PopupCallback, ClubDiscountHelper.PriceSelectionListener, OnFailureListener, NetPromoterRangeBar.OnRangeBarChangeListener, SwipeRefreshLayout.OnRefreshListener, ChipGroup.OnCheckedChangeListener, MerchantViewModel.Callback, PaginatedRecyclerView.OnLoadMoreListener, CartSummaryUtils.MerchantSelectListener {
    /**
     * The object the callbacks act on; the type it must have depends on which callback fires and,
     * in the switching methods, on kind.
     */
    public final Object target;
    /**
     * Read only by onActivityResult, onSuccess(Object), onSuccess() and then; for example 17 picks
     * the billing screen's card-scan result and 4 picks task forwarding.
     */
    public final int kind;

    /**
     * Stores the pair unchanged; nothing here checks that kind fits target's type, so a mismatch
     * only shows when a callback casts.
     */
    public CallbackDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Refreshes the whole ranking adapter after a follow change, not a single row.
     */
    @Override
    public final void onFollowChanged() {
        ((PopularInCountryAdapter.RankAdapter) target).notifyDataSetChanged();
    }

    /**
     * Hands a breadcrumb handler to the Crashlytics analytics proxy, which keeps it while analytics
     * is not there yet: the proxy's own private step, reached by reflection.
     */
    @Override
    public final void registerBreadcrumbHandler(BreadcrumbHandler handler) {
        // Target is the proxy instance the private step runs on, and the handler is its only
        // argument; a method that cannot be found becomes IllegalStateException.
        invokePrivate(AnalyticsDeferredProxy.class, "lambda$getDeferredBreadcrumbSource$0", target, new Class<?>[]{BreadcrumbHandler.class}, handler);
    }

    /**
     * Resets the client health metrics once an upload round has logged its state: the datatransport
     * uploader's own private critical section, reached by reflection. Returns null.
     */
    @Override
    public final Object execute() {
        // Target is the uploader instance; the private step takes no arguments, so an empty
        // parameter-type array is passed.
        invokePrivate(Uploader.class, "lambda$logAndUpdateState$6", target, new Class<?>[0]);
        return null;
    }

    /**
     * Copies the clicked suggestion's text into both the activity's stored query and its search
     * view, so the two hold the same text.
     */
    @Override
    public final void onSearchItemClick(View view) {
        ScannedAtActivity activity = (ScannedAtActivity) target;
        int defaultFlag = ScannedAtActivity.defaultFlag;
        activity.getClass();
        // The clicked row must contain textView_item_text; if it does not, findViewById returns
        // null and this line throws.
        String queryText = ((TextView) view.findViewById(R.id.textView_item_text)).getText().toString();
        activity.searchQuery = queryText;
        activity.searchView.setQuery(queryText);
    }

    /**
     * The boxed id is passed on as it is, null included.
     */
    @Override
    public final void onMerchantSelected(Long selectedMerchantId) {
        ((CartDetailFragment) target).onMerchantSelected(selectedMerchantId);
    }

    @Override
    public final void onPriceSelected(int tierId) {
        IxdaTixOrderSummaryActivity activity = (IxdaTixOrderSummaryActivity) target;
        int zeroConstant = IxdaTixOrderSummaryActivity.zeroConstant;
        activity.selectPriceTier(tierId);
    }

    /**
     * Switches the review sheet's child panels to match the checked chip: with no chip checked the
     * actions panel shows, the flavour chip shows the flavour panel and hides the keyboard, and
     * the mention chip expands the mentions panel, adds an "@" when needed and shows the keyboard.
     * Every show and hide goes into one transaction committed at the end.
     */
    @Override
    public final void onCheckedChanged(ChipGroup group, int checkedId) {
        DecimalReviewFragment fragment = (DecimalReviewFragment) target;
        androidx.collection.LongSparseArray<String> drafts = DecimalReviewFragment.drafts;
        // A fragment that is not attached has no usable child fragment manager, so the whole
        // update is skipped.
        if (fragment.isAdded()) {
            FragmentManager childManager = fragment.getChildFragmentManager();
            androidx.fragment.app.FragmentTransaction transaction = childManager.beginTransaction();
            // No chip is checked.
            if (View.NO_ID == group.getCheckedChipId()) {
                transaction.show(fragment.reviewActionsFragment);
            } else {
                transaction.hide(fragment.reviewActionsFragment);
            }
            fragment.updateGuidelinePosition();
            ((MotionLayout) fragment.binding.motionView).transitionToState(R.id.state_collapsed);
            // When the flavour panel is null, its show or hide and the keyboard calls in this
            // block are all skipped.
            if (fragment.flavourFragment != null) {
                if (((Chip) ((SheetHeaderHolder) fragment.binding.headerHolder).buttons.addFlavourChip).getId() == group.getCheckedChipId()) {
                    transaction.show(fragment.flavourFragment);
                    if (fragment.getActivity() != null) {
                        ((InputMethodManager) fragment.getActivity().getSystemService("input_method")).hideSoftInputFromWindow(((EditText) ((SearchResultsBinding) fragment.binding.bodyHolder).searchField).getWindowToken(), 0);
                    }
                    Analytics.getInstance().trackEvent(Analytics.AnalyticsEvent.WINE_RATING_ACTION, "Type", "Flavours tab");
                } else {
                    transaction.hide(fragment.flavourFragment);
                    // Any state other than the flavour chip, including no chip at all, brings the
                    // keyboard back.
                    fragment.showKeyboard();
                }
            }
            // Tested separately from the flavour chip, so when the mention chip is checked the
            // flavour panel has already been hidden above.
            if (((Chip) ((SheetHeaderHolder) fragment.binding.headerHolder).buttons.userMentionChip).getId() == group.getCheckedChipId()) {
                fragment.mentionsFragment.setExpanded(true);
                transaction.show(fragment.mentionsFragment);
                boolean mentionHandled = false;
                // An empty field makes charAt(-1) throw; the catch leaves mentionHandled false, so
                // an empty field also gets an "@". Example: "hi" gets an "@", while "hi @" gets
                // nothing.
                try {
                    CharSequence editable = ((EditText) ((SearchResultsBinding) fragment.binding.bodyHolder).searchField).getText();
                    if (editable.charAt(editable.length() - 1) == '@') {
                        mentionHandled = true;
                    }
                } catch (Exception ignored) {
                }
                // Only insert an "@" if the text does not already end with one.
                if (!mentionHandled) {
                    MentionTextHelper helper = MentionTextHelper.getInstance();
                    EditText field = (EditText) ((SearchResultsBinding) fragment.binding.bodyHolder).searchField;
                    Integer defaultValue = 520;
                    helper.getClass();
                    MentionTextHelper.insertPaddedText(field, defaultValue, "@", false);
                }
                fragment.showKeyboard();
                Analytics.getInstance().trackEvent(Analytics.AnalyticsEvent.WINE_RATING_ACTION, "Type", "Mention someone tab");
            } else {
                transaction.hide(fragment.mentionsFragment);
            }
            // Allowing state loss keeps a chip change made after the state is saved from throwing;
            // the panel changes may then be lost on restore.
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * kind chooses both the result type and the receiver: 17 is the billing screen's card scan, 8
     * to 12 hand Stripe launcher results to their callbacks, and every other kind treats target as
     * the order history screen.
     */
    @Override
    public final void onActivityResult(Object result) {
        int k = kind;
        Object target = this.target;
        switch (k) {
            case 17:
                BillingAddressActivity2 activity2 = (BillingAddressActivity2) target;
                ActivityResult activityResult = (ActivityResult) result;
                int defaultFlag2 = BillingAddressActivity2.DEFAULT_FLAG;
                activity2.getClass();
                Intent data = activityResult.getData();
                // Without data the scan was left with no result and is logged as the back button;
                // the card fields are filled only when data is present.
                if (data != null) {
                    CartEventLogger.logCartEvent(activity2.cartBackend, Analytics.AnalyticsEvent.CARD_IO_FLOW_SCAN_COMPLETE);
                    activity2.fillCardFields(activity2.cardScanner.resolveResult(data));
                    return;
                } else {
                    CartEventLogger.logCartEvent(activity2.cartBackend, Analytics.AnalyticsEvent.CARD_IO_FLOW_BUTTON_BACK);
                    return;
                }
            case 8:
                ((GooglePayPaymentMethodLauncher.ResultCallback) target).onResult((GooglePayPaymentMethodLauncher.Result) result);
                return;
            case 9:
                // The activity's own private result handler, reached by reflection.
                invokePrivate(StripeBrowserLauncherActivity.class, "onResult", target, new Class<?>[]{ActivityResult.class}, result);
                return;
            case 10:
                ((PaymentSheetResultCallback) target).onPaymentSheetResult((PaymentSheetResult) result);
                return;
            case 11:
                ((AddressLauncherResultCallback) target).onAddressLauncherResult((AddressLauncherResult) result);
                return;
            case 12:
                ((DefaultFlowController) target).onPaymentResult$paymentsheet_release((PaymentResult) result);
                return;
            default:
                OrderHistoryParent activity3 = (OrderHistoryParent) target;
                ActivityResult result2 = (ActivityResult) result;
                int defaultValue = OrderHistoryParent.DEFAULT_VALUE;
                activity3.getClass();
                // Any other result leaves the screen as it is.
                if (result2.getResultCode() == Activity.RESULT_OK) {
                    // Recreating the activity loads the order history anew after a successful
                    // result.
                    activity3.recreate();
                    return;
                }
                return;
        }
    }

    /**
     * Target must be a List; it is the first argument of the static step, whose receiver is null.
     */
    @Override
    public final void onComplete(File file) {
        // The SDK's own step for a downloaded model file (private in the SDK): it builds the model
        // and downloads the rule file of each task handler in target.
        try {
            java.lang.reflect.Method step = ModelManager.TaskHandler.Companion.class.getDeclaredMethod("execute$lambda-1", List.class, File.class);
            step.setAccessible(true);
            step.invoke(null, (List) target, file);
        } catch (ReflectiveOperationException e) {
            // Unlike invokePrivate, an InvocationTargetException is not unwrapped here; it is
            // wrapped as it is, like any other reflection failure.
            throw new IllegalStateException(e);
        }
    }

    /**
     * A failed location lookup turns off the address finder's loading state first and only then
     * reports the location error through the helper.
     */
    @Override
    public final void onFailure(Exception e) {
        LocationSettingsHelper helper = (LocationSettingsHelper) target;
        AddressFinderCallback callback = (AddressFinderCallback) helper.host;
        callback.getClass();
        int defaultValue = AddressFinderActivity.defaultValue;
        callback.activity.setLoading(false);
        helper.notifyResult(com.soltator.checkout.R.string.location_error);
    }

    /**
     * Enables the positive button once the bar moves, then fades out whichever end label the thumb
     * reaches. Example: 0 hides the start label, 10 hides the end label, a value equal to the
     * number of loaded answers also hides the end label, and any other value shows both.
     */
    @Override
    public final void onIndexChangeListener(NetPromoterRangeBar bar, int value) {
        NetPromoterDialogFragment2 fragment = (NetPromoterDialogFragment2) target;
        View buttonView = fragment.positiveButton;
        // positiveButton can be null here; then only the labels change.
        if (buttonView != null) {
            buttonView.setEnabled(true);
        }
        if (value == 0) {
            fragment.startValueView.animate().alpha(0.0F);
        } else if (value != 10) {
            // The score is static state shared with the promoter job; while it is null, only 0 and
            // 10 count as ends.
            NetPromoterScore score = PromoterScoreJob.promoterScore;
            if (score != null && value == score.answers.size()) {
                fragment.endValueView.animate().alpha(0.0F);
            } else {
                fragment.startValueView.animate().alpha(1.0F);
                fragment.endValueView.animate().alpha(1.0F);
            }
        } else {
            fragment.endValueView.animate().alpha(0.0F);
        }
    }

    /**
     * Pages only while the fragment has no friend source; with one set, a load-more request does
     * nothing.
     */
    @Override
    public final void onLoadMore() {
        FindFriendsFragment2 fragment = (FindFriendsFragment2) target;
        if (fragment.friendSource == null) {
            if (!TextUtils.isEmpty(fragment.getSearchTerm())) {
                fragment.searchUsers(fragment.getSearchTerm());
            } else {
                // Nothing to page without a search or a friend source: the request flag is re-armed
                // so the next search can go out.
                fragment.connectivity.reset();
            }
        }
    }

    /**
     * kind 6 passes the fetch's Boolean to remote config; any other kind reads result as
     * recognized text and hands its full text string to the OCR callback.
     */
    @Override
    public final void onSuccess(Object result) {
        int k = kind;
        Object target = this.target;
        switch (k) {
            case 6:
                ((RemoteConfigManager) target).onFetchSucceeded((Boolean) result);
                return;
            default:
                GoogleVisionClient.OcrCallback callback = (GoogleVisionClient.OcrCallback) target;
                // The recognized text of the whole image.
                com.google.mlkit.vision.text.Text ocrResult = (com.google.mlkit.vision.text.Text) result;
                callback.onResult(ocrResult.getText());
                return;
        }
    }

    @Override
    public final void onRefresh() {
        ((WineListFragment) target).apiService.addJobInBackground(new SyncUserVintagesJob());
    }

    /**
     * kind 4 copies the task's outcome into target's completion source and returns null; any other
     * kind reads a messaging reply bundle and either returns a token or throws IOException.
     */
    @Override
    public final Object then(Task task) throws IOException {
        int k = kind;
        Object target = this.target;
        switch (k) {
            case 4:
                // Forward the outcome of the finished task to the pending completion.
                com.google.android.gms.tasks.TaskCompletionSource completion = (com.google.android.gms.tasks.TaskCompletionSource) target;
                if (task.isSuccessful()) {
                    // A completion source can be completed only once; forwarding into one that is
                    // already complete throws.
                    completion.setResult(task.getResult());
                    return null;
                }
                Exception e = task.getException();
                // A failed task must carry its exception; if it does not, this throws
                // NullPointerException and the completion is left untouched.
                Objects.requireNonNull(e);
                completion.setException(e);
                return null;
            default:
                // The messaging RPC's reply: the target (the RPC client) must be there.
                Objects.requireNonNull(target);
                // getResult(IOException.class) rethrows an IOException the task failed with, so
                // network errors reach the caller unchanged.
                Bundle result = (Bundle) ((Task<?>) task).getResult(IOException.class);
                if (result != null) {
                    // Keys are checked in the order registration_id, unregistered, error, and the
                    // first one found wins. Example: a bundle holding both registration_id and
                    // error returns the id without looking at error.
                    String token = result.getString("registration_id");
                    if (token != null) {
                        return token;
                    }
                    token = result.getString("unregistered");
                    if (token != null) {
                        return token;
                    }
                    String error = result.getString("error");
                    // An error of "RST" becomes INSTANCE_ID_RESET; any other non-null error
                    // becomes the exception message as it is.
                    if ("RST".equals(error)) {
                        throw new IOException("INSTANCE_ID_RESET");
                    }
                    if (error != null) {
                        throw new IOException(error);
                    }
                    // A bundle with none of the three keys is logged with a stack trace and
                    // treated as service unavailable, the same as a null bundle.
                    Log.w("FirebaseMessaging", "Unexpected response: " + result, new Throwable());
                    throw new IOException("SERVICE_NOT_AVAILABLE");
                }
                throw new IOException("SERVICE_NOT_AVAILABLE");
        }
    }

    /**
     * kind 13 sends or edits the comment typed on the comment feed; every other kind toggles the
     * friend request for the followers adapter's user. The arrow labels never fall through, so the
     * default's position does not matter.
     */
    @Override
    public final void onSuccess() {
        int k = kind;
        Object target = this.target;
        switch (k) {
            default -> {
                FollowersItemAdapter adapter = (FollowersItemAdapter) target;
                adapter.getClass();
                SendFriendActionWorker.FriendAction action;
                // A user with authorized visibility gets a pending request and a REQUESTED action;
                // any other visibility clears the status and sends UNREQUEST.
                if (UserVisibility.authorized.equals(adapter.user.getVisibility())) {
                    adapter.user.setRequest_status(RequestStatusType.pending);
                    action = SendFriendActionWorker.FriendAction.REQUESTED;
                } else {
                    adapter.user.setRequest_status(RequestStatusType.none);
                    action = SendFriendActionWorker.FriendAction.UNREQUEST;
                }
                // The action is queued before the local row is written, and insertOrReplace
                // overwrites any stored row for this user.
                SendFriendActionWorker.enqueueAction(adapter.user.getFriend_soltatorId(), action);
                adapter.user.setScreen(2);
                DatabaseHelper.getUsersFbFriendsDao2().insertOrReplace(adapter.user);
            }
            case 13 -> {
                CommentFeedActivity activity = (CommentFeedActivity) target;
                // Focus and keyboard are dropped before any check, so they go away even when the
                // text is empty or the device is offline.
                activity.commentInput.clearFocus();
                DateFormats.hideKeyboard(activity, activity.commentInput);
                // With no comment under edit, a new comment is posted; otherwise the edited
                // comment's id is sent with the new text.
                if (activity.editingComment == null) {
                    String content = activity.commentInput.getText().toString().trim();
                    // Input that is empty after trimming whitespace is sent nowhere, and no
                    // message is shown.
                    if (!TextUtils.isEmpty(content)) {
                        boolean isOnline = app.ui.AppUtils.isNetworkConnected();
                        if (isOnline) {
                            activity.analyticsTracker.trackEvent(Analytics.AnalyticsEvent.HOME_ACTIVATIONS_COMMENTS);
                            ActivityItem activityItemBase = activity.activityItem;
                            // The first-review report applies only to items whose verb is
                            // reviewed.
                            if (activityItemBase != null && activityItemBase.verb == ActivityVerb.reviewed) {
                                AnalyticsTracker tracker = activity.analyticsTracker;
                                String userId = Long.toString(CoreApplication.i());
                                long currentUserId = CoreApplication.i();
                                if (!userId.equals(currentUserId)) {
                                    // Report the first comment on a review only once per user.
                                    String key = CoreApplication.i() + activity.getString(R.string.has_commented_first_review);
                                    // A key that was never written reads as true.
                                    boolean result = CoreApplication.b.h().getBoolean(key, true);
                                    if (result) {
                                        String prefKey = activity.getString(R.string.has_commented_first_review);
                                        tracker.trackValue(Boolean.TRUE, prefKey);
                                        l1_2.f(CoreApplication.b, key, false);
                                    }
                                }
                            }
                            // Mentions are encoded before sending, and the callback is given the
                            // activity so it can handle the reply.
                            String encoded = MentionTextHelper.getInstance().encodeMentions(content);
                            network2.ApiClient.getApi().postActivityComment(activity.activityId, encoded).enqueue(new CommentPostCallback(activity));
                        } else {
                            DialogHelper.showSnackbar(activity, R.string.not_online_message);
                        }
                    }
                } else {
                    long commentId = activity.editingComment.id;
                    String content = activity.commentInput.getText().toString().trim();
                    if (!TextUtils.isEmpty(content)) {
                        boolean isOnline = app.ui.AppUtils.isNetworkConnected();
                        if (isOnline) {
                            String encoded = MentionTextHelper.getInstance().encodeMentions(content);
                            // Edits address the item by activityItem.id, whereas new comments are
                            // posted with activityId.
                            network2.ApiClient.getApi().editActivityComment(activity.activityItem.id, commentId, encoded).enqueue(new CommentEditCallback(activity));
                        } else {
                            DialogHelper.showSnackbar(activity, R.string.not_online_message);
                        }
                    }
                }
            }
        }
    }

    /**
     * Calls a library class's private method (receiver null for a static one); what it throws is
     * thrown on unchecked.
     */
    private static void invokePrivate(Class<?> owner, String name, Object receiver, Class<?>[] types, Object... args) {
        try {
            java.lang.reflect.Method method = owner.getDeclaredMethod(name, types);
            method.setAccessible(true);
            method.invoke(receiver, args);
        } catch (java.lang.reflect.InvocationTargetException e) {
            // The reflected method's own exception is rethrown as the cause of a RuntimeException,
            // so callers see it rather than the reflection wrapper.
            throw new RuntimeException(e.getCause());
        } catch (ReflectiveOperationException e) {
            // A method that cannot be found or opened becomes IllegalStateException.
            throw new IllegalStateException(e);
        }
    }
}
