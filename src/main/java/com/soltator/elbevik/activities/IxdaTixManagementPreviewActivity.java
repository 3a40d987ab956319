/*
 * Preview screen for changing the box of an existing club subscription, built on the shared
 * preview base through its hooks. It needs four intent extras, passes the state key to the view
 * model as a country code, and starts at the option index it was given. On confirm it sends the
 * current mixed case's priced items as an update to the subscription. Show and confirm events
 * carry the subscription status and the statuses of the previous and next boxes.
 */
package com.soltator.elbevik.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import analytics.Analytics;

import com.soltator.jsonModels.BoxPreview;
import com.soltator.jsonModels.IxdaTixBody;
import com.soltator.jsonModels.IxdaTixItem;
import com.soltator.jsonModels.IxdaTixSubscriptionInfo;
import com.soltator.elbevik.R;
import com.soltator.restmanager.jsonModels.MixedContent;

import java.util.ArrayList;

import app.elbevik.ui.IxdaTixManagementCallback;

import app.ui2.DialogHelper;

public class IxdaTixManagementPreviewActivity extends IxdaTixPreviewBaseActivity {

    public static final int DEFAULT_POSITION = 0;
    /**
     * Set from the intent in onCreate and read again in submitChanges for the request's
     * subscription ID and the tracked statuses.
     */
    public IxdaTixSubscriptionInfo subscriptionInfo;

    @Override
    public final boolean hasMissingArguments() {
        // True when there is no intent or when any of the four extras this screen reads is absent.
        return getIntent() == null || !getIntent().hasExtra("wine_club_id") || !getIntent().hasExtra("wine_club_subscription_info") || !getIntent().hasExtra("selected_wine_club_option_index") || !getIntent().hasExtra("pref_key_state");
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hidden at start; submitChanges shows it while the change is being sent.
        binding.loadingView.setVisibility(View.GONE);

        // viewModel comes from the base class; without it the screen cannot load, so it closes.
        if (viewModel == null) {
            supportFinishAfterTransition();
            return;
        }
        viewModel.setCountryCode(getIntent().getStringExtra("pref_key_state"), false);

        subscriptionInfo = (IxdaTixSubscriptionInfo) getIntent().getSerializableExtra("wine_club_subscription_info");

        // Each status and each box may be null, and each tracked value then becomes null rather
        // than throwing.
        Analytics.getInstance().trackEvent(Analytics.AnalyticsEvent.WINE_CLUB_MANAGEMENT_SHOW,
                "Club ID", ixdaTixId,
                "Subscription status", subscriptionInfo.status != null ? subscriptionInfo.status.getTrackingName() : null,
                "Previous box status", subscriptionInfo.boxPrevious != null && subscriptionInfo.boxPrevious.status != null ? subscriptionInfo.boxPrevious.status.getTrackingName() : null,
                "Next box status", subscriptionInfo.boxNext != null && subscriptionInfo.boxNext.status != null ? subscriptionInfo.boxNext.status.getTrackingName() : null,
                "Type", "Subscription management",
                "Page", "Preview");
    }

    @Override
    public final void onPreviewLoaded() {

    }

    @Override
    public final boolean isNewSubscription() {
        return false;
    }

    @Override
    public final int getSummaryTitleRes() {
        return R.string.wine_club_your_new_selection;
    }

    @Override
    public final int getActionTitleRes() {
        return R.string.confirm_change;
    }

    @Override
    public final String getFailureMessage() {
        return getString(R.string.wine_club_preview_management_failure);
    }

    @Override
    public final void submitChanges() {
        // With no case contents a snackbar is shown and nothing is sent, though the confirm event
        // below is still logged.
        if (mixedCase == null || mixedCase.contents == null || mixedCase.contents.isEmpty()) {
            DialogHelper.showSnackbar(this, R.string.something_went_wrong_please_try_again_later);
        } else {
            binding.loadingView.setVisibility(View.VISIBLE);
            BoxPreview boxPreview = new BoxPreview();
            boxPreview.merchantId = mixedCase.merchantId;
            final ArrayList<IxdaTixItem> items = new ArrayList<>();
            // Entries lacking an item or a price are skipped; for contents [price ID 7 with
            // quantity 2, no price] the body gets one item (7, 2).
            for (MixedContent content : mixedCase.contents) {
                if (content != null && content.item != null && content.item.price != null) {
                    items.add(new IxdaTixItem(content.item.price.id, content.quantity));
                }
            }
            boxPreview.items = items;
            IxdaTixBody body = new IxdaTixBody(boxPreview);
            // The request is keyed by the loaded club's ID and the subscription's ID, not by the
            // intent's ixdaTixId.
            network2.ApiClient.getApi().updateIxdaTixSubscription(ixdaTix.id, subscriptionInfo.id, body).enqueue(new IxdaTixManagementCallback(this));
        }
        // Logged for every confirm tap, whether or not a request was sent.
        Analytics.getInstance().trackEvent(Analytics.AnalyticsEvent.WINE_CLUB_MANAGEMENT_ACTION,
                "Club ID", ixdaTixId,
                "Subscription status", subscriptionInfo.status != null ? subscriptionInfo.status.getTrackingName() : null,
                "Previous box status", subscriptionInfo.boxPrevious != null && subscriptionInfo.boxPrevious.status != null ? subscriptionInfo.boxPrevious.status.getTrackingName() : null,
                "Next box status", subscriptionInfo.boxNext != null && subscriptionInfo.boxNext.status != null ? subscriptionInfo.boxNext.status.getTrackingName() : null,
                "Type", "Subscription management",
                "Page", "Preview",
                "Action", "Confirm change");
    }

    @Override
    public final void showSummary() {
        // The loading view shows only while the change is sent (submitChanges).
        binding.summary.getRoot().setVisibility(View.VISIBLE);
    }

    @Override
    public final void setupFooter() {
    }

    @Override
    public final int getInitialOptionIndex(final Bundle savedInstanceState) {
        // Falls back to the first option when the extra is absent, though hasMissingArguments
        // requires the extra.
        return getIntent().getIntExtra("selected_wine_club_option_index", 0);
    }

    @Override
    public final void setupAcceptButton() {
        binding.confirmButton.setVisibility(View.VISIBLE);
        // onActionButtonClick is the base class's handler for the action button.
        binding.confirmButton.setOnClickListener(v -> onActionButtonClick());
    }


    @Override
    public final Analytics.AnalyticsEvent getActionEvent() {
        return Analytics.AnalyticsEvent.WINE_CLUB_MANAGEMENT_ACTION;
    }

    @Override
    public final Analytics.AnalyticsEvent getShowEvent() {
        return Analytics.AnalyticsEvent.WINE_CLUB_MANAGEMENT_SHOW;
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        // The toolbar's home button closes the screen without sending anything.
        if (item.getItemId() == android.R.id.home) {
            supportFinishAfterTransition();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
