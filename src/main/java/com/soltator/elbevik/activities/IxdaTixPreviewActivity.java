/*
 * Configures the shared club preview screen for a new signup by overriding the base activity's
 * hooks: titles, analytics events, the initial price option and the submit step. After the base
 * set-up, onCreate observes the view model so that new preview data refreshes the state selector.
 * onResume refreshes the selector again and pushes the current country code. The chosen price tier
 * lives in selectedIndex, is saved under "current_index" across recreation, and is passed with the
 * club to IxdaTixOrderSummaryActivity on submit.
 */
package com.soltator.elbevik.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.o_2;

import analytics.Analytics.AnalyticsEvent;

import app.checkout4.ClubDiscountHelper;
import app.dispatch.CallbackDispatcher;
import app.ui2.AddressPresenter;
import app.ui2.SearchSource;

import com.soltator.checkout.activities.IxdaTixOrderSummaryActivity;
import com.soltator.jsonModels.IxdaTix;
import com.soltator.elbevik.R;

import network2.ApiClient;

public class IxdaTixPreviewActivity extends IxdaTixPreviewBaseActivity {
    public static final int DEFAULT_INT = 0;

    public final AddressPresenter stateSelector = new AddressPresenter();

    @Override
    public final boolean isNewSubscription() {
        return true;
    }

    @Override
    public final void setupAcceptButton() {
        binding.priceOptions.setVisibility(View.VISIBLE);
        // Shows the price options, starting from selectedIndex, and routes taps through the
        // dispatcher back to this activity.
        ClubDiscountHelper.setupPriceRecycler(binding.container, ixdaTix.options, selectedIndex, new CallbackDispatcher(this, 26));
    }

    @Override
    public final int getActionTitleRes() {
        return R.string.continue_button;
    }

    @Override
    public final String getFailureMessage() {
        if (ixdaTix == null || ixdaTix.options == null || ixdaTix.options.isEmpty())
            return null;
        // Returns null when the club or its option list is missing or empty. Otherwise the message
        // is formatted with the first option's bottle count.
        return getResources().getString(R.string.wine_club_preview_failure, ixdaTix.options.get(0).bottleCount);
    }

    @Override
    public final int getInitialOptionIndex(Bundle savedInstanceState) {
        // A restored activity resumes the tier saved in onSaveInstanceState. A fresh launch starts
        // at index 1, not the first option.
        return savedInstanceState != null
                ? savedInstanceState.getInt("current_index")
                : 1;
    }

    @Override
    public final int getSummaryTitleRes() {
        return R.string.wine_club_set_your_price;
    }

    @Override
    public final AnalyticsEvent getActionEvent() {
        return AnalyticsEvent.WINE_CLUB_SIGNUP_ACTION;
    }

    @Override
    public final AnalyticsEvent getShowEvent() {
        return AnalyticsEvent.WINE_CLUB_SIGNUP_SHOW;
    }

    @Override
    public final boolean hasMissingArguments() {
        // The check matches the one the presentation screen makes, so both screens need
        // "wine_club_id" in the launching intent.
        return getIntent() == null || !getIntent().hasExtra("wine_club_id");
    }

    @Override
    public final void submitChanges() {
        Intent intent = new Intent(this, IxdaTixOrderSummaryActivity.class);
        intent.putExtra("wine_club_id", ixdaTix.id);
        intent.putExtra("wine_club", ixdaTix);
        // The mixed-case flag and the selected tier go with the club, so the summary screen
        // receives the user's current choices.
        intent.putExtra("mixed_case", mixedCase);
        intent.putExtra("price_tier", selectedIndex);
        startActivity(intent);
        supportFinishAfterTransition();
        // Tracked after the finish request, with the page and action recorded as "Preview" and
        // "Continue".
        analytics.track(AnalyticsEvent.WINE_CLUB_SIGNUP_ACTION, "Club ID", ixdaTixId, "Type", "Signup", "Page", "Preview", "Action", "Continue");
    }

    @Override
    public final void onPreviewLoaded() {
    }

    @Override
    public final void showSummary() {
        binding.bottomContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public final void setupFooter() {
    }

    public final void updateStateSelector(IxdaTix club) {
        // The state layout is hidden each time, whatever the club holds.
        binding.stateLayout.getRoot().setVisibility(View.GONE);
        // The selector is shown only for a club with two or more states. A null club, no states or
        // a single state leave it hidden.
        if (club == null || club.states == null || club.states.size() <= 1)
            return;
        stateSelector.show(SearchSource.WINE_CLUB, this, null, binding.container, null, club.states);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A null view model ends the screen before any observer is attached, which onResume also
        // relies on.
        if (viewModel == null) {
            supportFinishAfterTransition();
            return;
        }

        viewModel.previewSource.observe(this, club -> updateStateSelector((IxdaTix) club));
        viewModel.previewState.observe(this, new o_2(this, 23));

        analytics.track(AnalyticsEvent.WINE_CLUB_SIGNUP_SHOW, "Club ID", ixdaTixId, "Type", "Signup", "Page", "Preview");
    }

    @Override
    public final void onResume() {
        super.onResume();
        updateStateSelector(ixdaTix);
        // Passes false as the second argument together with the client's current country code on
        // every resume.
        viewModel.setCountryCode(ApiClient.getCountryCode(), false);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Uses the same key that getInitialOptionIndex reads back, so the chosen tier survives
        // recreation.
        outState.putInt("current_index", selectedIndex);
        super.onSaveInstanceState(outState);
    }
}
