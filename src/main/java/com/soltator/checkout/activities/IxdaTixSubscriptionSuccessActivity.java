/*
 * Shows the wine club subscription confirmation. It reads the club id, address format, checkout
 * form and currency from the launching intent, plus the mixed case and selected option when they
 * are present. It fills the welcome text, wires the manage and taste profile buttons to that id,
 * binds the first box summary and renders the delivery and payment section. A confetti animation
 * is queued to run after layout, and the subscription is finally recorded in the inherited
 * preferences.
 */
package com.soltator.checkout.activities;

import prefs.PreferenceUtils;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;

import com.soltator.activities.BaseActivity;
import com.soltator.checkout.R;
import com.soltator.jsonModels.IxdaTixOptions;
import com.soltator.jsonModels.address.AddressFormat;
import com.soltator.restmanager.jsonModels.MixedCaseWithCosts;

import app.checkout3.SubscriptionSuccessProfileClickListener;
import app.checkout3.SubscriptionSuccessUppClickListener;

import binding.SubscriptionSuccessBinding;

import app.checkout4.PaymentAddressSection;
import app.checkout4.MixedCaseSummaryBinder;

import app.address.CheckoutForm;

import network2.ApiClient;

public class IxdaTixSubscriptionSuccessActivity extends BaseActivity {

    public static final int DEFAULT_SELECTED_ID = 0;

    public MixedCaseWithCosts mixedCase;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SubscriptionSuccessBinding subscriptionSuccessBinding = SubscriptionSuccessBinding.inflate(getLayoutInflater());
        View rootView = subscriptionSuccessBinding.getRoot();

        setContentView(rootView);

        long ixdaTixId = getIntent().getLongExtra("wine_club_id", 0L);
        // getSerializableExtra returns null for an absent key, so these casts give null rather
        // than failing; such nulls go straight into PaymentAddressSection.
        AddressFormat addressFormat = (AddressFormat) getIntent().getSerializableExtra("ARG_ADDRESS_FORMAT_AUTOCOMPLETE");
        CheckoutForm checkoutData = (CheckoutForm) getIntent().getSerializableExtra("ARG_ADDRESS_INTENT_DATA");
        String currencyCode = getIntent().getStringExtra("CurrencyCode");

        // Without this extra mixedCase stays null, and the summary binding below is skipped.
        if (getIntent().hasExtra("mixed_case")) {
            mixedCase = (MixedCaseWithCosts) getIntent()
                .getSerializableExtra("mixed_case");
        }

        IxdaTixOptions selectedOption = null;
        if (getIntent().hasExtra("ARG_SELECTED_OPTION")) {
            selectedOption = (IxdaTixOptions) getIntent().getSerializableExtra("ARG_SELECTED_OPTION");
        }

        // post queues the animation on the container's message queue, so it runs after onCreate
        // returns rather than during inflation.
        subscriptionSuccessBinding.confettiContainer.post(() -> initAnimations(subscriptionSuccessBinding));

        // The greeting uses the stored first name only once the profile has been modified, and the
        // name falls back to an empty string if none was saved.
        if (preferences.getBoolean("profile_modified", false)) {
            subscriptionSuccessBinding.welcome.setText(getString(R.string.wine_club_sub_welcome,
                                                                 preferences.getString("pref_key_first_name", "")));
        } else {
            subscriptionSuccessBinding.welcome.setText(R.string.wine_club_sub_welcome_unregistered);
        }

        subscriptionSuccessBinding.manageCardView.setOnClickListener(new SubscriptionSuccessProfileClickListener(this, ixdaTixId));
        subscriptionSuccessBinding.updateTasteProfile.setOnClickListener(new SubscriptionSuccessUppClickListener(this, ixdaTixId));
        if (mixedCase != null) {
            // selectedOption may still be null here when ARG_SELECTED_OPTION was not passed.
            MixedCaseSummaryBinder.bindIxdaTixSummary(mixedCase, findViewById(R.id.your_first_box), selectedOption);
        }
        new PaymentAddressSection(this,
                                  ApiClient.getAccessToken(),
                                  currencyCode,
                                  null,
                                  ixdaTixId,
                                  addressFormat,
                                  findViewById(R.id.content_delivery_payment_container),
                                  checkoutData,
                                  null,
                                  true,
                                  featureFlags).render(false);

        // This runs on every creation of the screen, including re-creation, so the flag is true as
        // soon as the confirmation has been shown.
        PreferenceUtils.putBoolean2(preferences, "WINE_CLUB_SUBSCRIBED", true);
    }

    /**
     * Runs from the posted callback: it sets a bold variant of the cached font on the welcome
     * text, then builds a ConfettiManager on the confetti container and calls init before
     * generate.
     */
    private void initAnimations(SubscriptionSuccessBinding view) {

        Typeface face = Typeface.create(FontCache.HELVETICA_NEUE_BLACK, Typeface.BOLD);
        view.welcome.setTypeface(face);

        ConfettiManager manager = new ConfettiManager(this, view.confettiContainer);
        manager.init();
        manager.generate();
    }
}
