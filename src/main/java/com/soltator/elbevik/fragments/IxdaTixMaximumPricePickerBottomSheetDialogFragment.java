/*
 * Bottom sheet where the user picks a maximum price for a wine club subscription. onCreate reads
 * the club id and current subscription info from the arguments, and setupDialog inflates the
 * sheet, requests the club list for the country and acquisition source, and fills the price
 * options for the club whose id matches. A response without that club, or a failed request, closes
 * the sheet, as does swiping it hidden. On detach, when hosted by
 * IxdaTixSubscriptionManagementActivity, the subscription is loaded again so the screen reflects
 * the new choice.
 */
package com.soltator.elbevik.fragments;

import retrofit2.Call;
import retrofit2.Response;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import app.checkout4.ClubSubscriptionTask;
import com.soltator.elbevik.activities.ActivityCallback;
import androidx.core.widget.ContentLoadingProgressBar;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.soltator.CoreApplication;
import com.soltator.jsonModels.IxdaTix;
import com.soltator.jsonModels.IxdaTixOptions;
import com.soltator.jsonModels.IxdaTixSubscriptionInfo;
import com.soltator.elbevik.R;
import com.soltator.elbevik.activities.IxdaTixSubscriptionManagementActivity;

import analytics.Analytics;
import app.dispatch6.ClickTask;
import app.checkout4.ClubDiscountHelper;
import app.pagedetail.MarketClickListener;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import network2.ApiClient;

import java.util.List;
import executors.TaskExecutor;

public class IxdaTixMaximumPricePickerBottomSheetDialogFragment extends BottomSheetDialogFragment {
    public static final int UNSET = 0;

    /**
     * Club id from the "wine_club_id" argument; it selects which club in the response is shown and
     * is sent with the analytics event.
     */
    public long ixdaTixId;
    /**
     * Current subscription from the "wine club sub info" argument; it sets the preselected price
     * option and the tracked statuses, so it must be present before setupDialog runs.
     */
    public IxdaTixSubscriptionInfo subscriptionInfo;
    public IxdaTixOptions ixdaTixOptions;

    /**
     * Closes the fragment when the user swipes the sheet fully hidden, so the fragment does not
     * outlive its invisible dialog.
     */
    public final BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull final View bottomSheet, final int newState) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                // dismiss() needs the fragment manager, so it is only called while the fragment is
                // still added.
                if (isAdded()) dismiss();
            }
        }

        @Override
        public void onSlide(@NonNull final View bottomSheet, final float slideOffset) {
            // No-op
        }
    };

    @Override
    public final void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.BottomSheetDialogTransparentBackground);

        // Both keys must match what the caller put in the bundle; this method reads getArguments()
        // without a null check, so the fragment requires arguments.
        ixdaTixId = getArguments().getLong("wine_club_id");
        subscriptionInfo = (IxdaTixSubscriptionInfo) getArguments().getSerializable("wine club sub info");

        // When app.ui.AppUtils.isNetworkConnected() is false, the offline message is shown and the sheet closes.
        // dismissAllowingStateLoss avoids the exception dismiss() throws once state is saved.
        if (!app.ui.AppUtils.isNetworkConnected()) {
            CoreApplication.showOfflineMessage(getActivity());

            dismissAllowingStateLoss();
        }
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // Any exception is swallowed, including the ClassCastException from a different host
        // activity, so this work happens only under IxdaTixSubscriptionManagementActivity.
        try {
            final IxdaTixSubscriptionManagementActivity activity = (IxdaTixSubscriptionManagementActivity) getActivity();
            if (activity.ixdaTix != null && activity.subscriptionInfo != null) {
                // Runs on a new single-thread executor, and only when the activity has both a club
                // and subscription info.
                // The subscription is loaded again, as when the screen opened, so it shows the
                // price just chosen.
                TaskExecutor.runOnce(new ClubSubscriptionTask(new ActivityCallback(activity), 0, activity.ixdaTix.id));
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * setupDialog is a restricted support-library hook, hence the lint suppression; it runs when
     * the dialog is created, after onCreate has read the arguments.
     */
    @SuppressLint("RestrictedApi")
    @Override
    public final void setupDialog(final Dialog bottomSheetDialog, final int style) {
        super.setupDialog(bottomSheetDialog, style);
        View view = View.inflate(getContext(), R.layout.bottom_sheet_wine_club_maximum_price_picker, null);
        bottomSheetDialog.setContentView(view);

        ContentLoadingProgressBar progressBar = view.findViewById(R.id.progress_bar);
        ViewGroup scrollView = view.findViewById(R.id.nested_scroll_view);

        // The done button's handling lives in MarketClickListener, selected by the code 7.
        view.findViewById(R.id.done).setOnClickListener(new MarketClickListener(this, 7));

        //request ixdaTixOptions
        ApiClient.getService().getWineClubs(ApiClient.getCountryCode(), ClubDiscountHelper.acquisitionSource).enqueue(new retrofit2.Callback<List<IxdaTix>>() {
            @Override
            public void onResponse(final Call<List<IxdaTix>> call, final Response<List<IxdaTix>> response) {
                // The response can arrive after the sheet was closed; without this check the code
                // below would touch views and call dismiss() on a fragment no longer attached.
                if (!isAdded()) {
                    return;
                }

                // Only the club whose id matches ixdaTixId is shown. Its preselected option comes
                // from the current subscription.
                if (response.isSuccessful() && response.body() != null) {
                    // The first club with a matching id fills the sheet and returns, which skips
                    // the dismiss() at the end; only an unsuccessful response, a null body or no
                    // match reaches it.
                    for (IxdaTix club : response.body()) {
                        if (ixdaTixId == club.id) {
                            // The preselected index is worked out from the club's options and the
                            // current subscription, so the sheet opens on the price the user
                            // already has.
                            int preSelected = ClubDiscountHelper.indexOfSelectedOption(club, subscriptionInfo);
                            ClubDiscountHelper.setupPriceRecycler(scrollView, club.options, preSelected, new ClickTask(9, IxdaTixMaximumPricePickerBottomSheetDialogFragment.this, club));
                            scrollView.setVisibility(View.VISIBLE);

                            TextView maxPriceShipping = view.findViewById(R.id.maximum_price_shipping);

                            ClubDiscountHelper.DiscountSummary commitment = ClubDiscountHelper.computeDiscount(club);
                            // The free-shipping line is shown only when the club's computed
                            // discount summary grants free shipping; otherwise it is removed from
                            // the layout with GONE.
                            if (commitment.freeShipping) {
                                maxPriceShipping.setVisibility(View.VISIBLE);
                                maxPriceShipping.setText(ClubDiscountHelper.getShippingLabelRes());
                            } else {
                                maxPriceShipping.setVisibility(View.GONE);
                            }

                            TextView description = view.findViewById(R.id.maximum_price_container_description);
                            ClubDiscountHelper.bindBoxIntervalText(description, R.string.wine_club_price_description, club);
                            // The progress bar is hidden only on this success path; on every other
                            // path the sheet is dismissed instead.
                            progressBar.hide();
                            return;
                        }
                    }
                }

                // If anything was missing, dismiss sheet:
                dismiss();
            }

            @Override
            public void onFailure(final Call<List<IxdaTix>> call, final Throwable t) {
                if (!isAdded()) {
                    return;
                }

                // A network failure closes the sheet rather than leaving the progress bar spinning
                // over empty content.
                dismiss();
            }
        });

        try {
            // The inflated view's parent is the container the dialog placed it in;
            // BottomSheetBehavior.from throws when that container has no bottom sheet behavior, so
            // the error is recorded instead of crashing the dialog.
            BottomSheetBehavior.from((View) view.getParent()).addBottomSheetCallback(bottomSheetCallback);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        // Tracked once per setup; each status is sent as null when the subscription or its
        // previous or next box has no status.
        Analytics.getInstance().track(
                Analytics.AnalyticsEvent.WINE_CLUB_MANAGEMENT_SHOW,
                "Club ID", ixdaTixId,
                "Subscription status", subscriptionInfo.status != null ? subscriptionInfo.status.getTrackingName() : null,
                "",
                "Previous box status", subscriptionInfo.boxPrevious != null && subscriptionInfo.boxPrevious.status != null ? subscriptionInfo.boxPrevious.status.getTrackingName() : null,
                "Next box status", subscriptionInfo.boxNext != null && subscriptionInfo.boxNext.status != null ? subscriptionInfo.boxNext.status.getTrackingName() : null,
                "Type", "Price options"
        );
    }
}
