/*
 * Shows a mixed case with its price, free-shipping state, checkout button and Google Pay button.
 * setupContent builds the screen from mixedCase and closes the screen when mixedCase is null.
 * handleDataUri instead reads link query parameters, requests the user's mixed cases, keeps the
 * first one and calls setupContent(null). Google Pay readiness is cached in mGooglePayAvailable so
 * that updateCheckoutButton, run after setup and on each resume, can decide both buttons from the
 * merchant's cart state. Checkout goes through submitTask.
 */
package app.elbevik.ui;

import app.ui.listeners.ActionClickListener;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import analytics.Analytics;
import app.campaign.MixedCaseHelper;
import app.checkout2.PaymentMethod2;
import app.checkout3.ClickActionHandler;
import app.checkout4.GooglePayHelper;
import app.orders.MixedCasePagerAdapter;
import app.ui.listeners.ActionClickListener;
import app.ui2.CartManager;
import com.soltator.databasemanager.othermodels.Country;
import com.soltator.elbevik.R;
import com.soltator.elbevik.activities.BaseMixedCaseActivity;
import com.soltator.restmanager.jsonModels.MixedCase;
import com.soltator.restmanager.jsonModels.MixedCases;
import com.soltator.retrofit.SoltatorGoRestInterface;
import com.soltator.views.FancyPriceView;
import network2.ApiClient;
import com.squareup.picasso.Picasso;

import java.util.concurrent.Executor;
import executors.TaskExecutor;

public class MixedCaseCheckoutActivity extends BaseMixedCaseActivity {

    /**
     * Written only by the readiness callback. updateCheckoutButton reads it so that a resume shows
     * the button only after readiness succeeded.
     */
    public boolean mGooglePayAvailable;
    public TextView shippingInfoView;
    public TextView freeShippingView;
    public View googlePayButton;
    public Button checkoutButton;
    public FancyPriceView fancyPriceView;
    public View paymentFooter;
    /**
     * handleDataUri calls it, so it must be non-null by then.
     */
    public SoltatorGoRestInterface restInterface;

    @Override
    public final int getLayoutResId() {
        return R.layout.activity_mixed_case;
    }

    @Override
    public final int getNavigationIconResId() {
        return R.drawable.ic_close_white_24dp;
    }

    /**
     * setupContent and updateCheckoutButton dereference these views, so binding must come first.
     */
    @Override
    public final void bindViews() {
        shippingInfoView = findViewById(R.id.shipping_info);
        freeShippingView = findViewById(R.id.free_shipping);
        googlePayButton = findViewById(R.id.google_pay);
        checkoutButton = findViewById(R.id.checkout);
        fancyPriceView = findViewById(R.id.fancy_price);
        paymentFooter = findViewById(R.id.payment_footer);
    }

    @Override
    public final void setupContent(Bundle savedInstanceState) {
        // Without that saved key the source falls back to Mixed-case. This includes the
        // setupContent(null) call made after a link load.
        if (savedInstanceState != null && savedInstanceState.containsKey("mixed_case_source")) {
            mixedCaseSource = savedInstanceState.getString("mixed_case_source");
        } else {
            mixedCaseSource = "Mixed-case";
        }

        if (mixedCase == null) {
            supportFinishAfterTransition();
            return;
        }

        // The footer appears only for a positive total. The price is rounded to whole units, so
        // 59.5 shows as 60. The currency comes from the first content item, so contents must not
        // be empty.
        if (mixedCase.totalPrice > 0) {
            paymentFooter.setVisibility(View.VISIBLE);
            fancyPriceView.setPrice(Math.round(mixedCase.totalPrice), mixedCase.contents.get(0).item.price.currency);
        }

        MixedCasePagerAdapter adapter = new MixedCasePagerAdapter(getSupportFragmentManager(), mixedCase, source,
                Analytics.AnalyticsEvent.MARKET_ACTION_BAND, null);
        contentViewPager.setAdapter(adapter);

        // Only one shipping text ends up visible. With free shipping, the shipping info is hidden
        // and ProgressRunnable case 0 is posted after 200 ms. For the US country code the
        // free-shipping text becomes shipping_included. Otherwise the free-shipping text is hidden
        // and the shipping info appears after 200 ms.
        if (mixedCase.qualifyFreeShipping) {
            shippingInfoView.setVisibility(View.GONE);
            shippingInfoView.postDelayed(new ProgressRunnable(this, 0), 200);
            if (Country.US.countryCode.equals(ApiClient.getCountryCode())) {
                freeShippingView.setText(R.string.shipping_included);
            }
        } else {
            freeShippingView.setVisibility(View.GONE);
            freeShippingView.postDelayed(() -> shippingInfoView.setVisibility(View.VISIBLE), 200);
        }

        // The background is only restored from saved state, so a reload through handleDataUri
        // never sets it.
        // A campaign without a card background (the shop's fallback case) passes an empty one.
        if (savedInstanceState != null && !TextUtils.isEmpty(savedInstanceState.getString("mixed_case_background"))) {
            // Parallax is cleared before the image loads. Picasso keeps targets only weakly, so
            // adding the target to pendingItems keeps a strong reference to it.
            contentViewPager.setParallax(null);
            ParallaxImageTarget target = new ParallaxImageTarget(this);
            pendingItems.add(target);
            Picasso.get().load(savedInstanceState.getString("mixed_case_background")).into(target);
        }

        checkoutButton.setOnClickListener(new ActionClickListener(this, 12));
        googlePayButton.setOnClickListener(new ClickActionHandler(this, 28));

        // Readiness is reported asynchronously. On success the button appears only when
        // CartManager has no cart for the case's merchant, the same rule updateCheckoutButton
        // uses.
        GooglePayHelper.getInstance().checkReadyToPay(this, new GooglePayHelper.GooglePayCallback() {
            @Override
            public final void onSuccess() {
                mGooglePayAvailable = true;
                if (CartManager.findCartByMerchant(mixedCase.merchantId) == null) {
                    googlePayButton.setVisibility(View.VISIBLE);
                } else {
                    googlePayButton.setVisibility(View.GONE);
                }
            }

            @Override
            public final void onFailure() {
                mGooglePayAvailable = false;
                googlePayButton.setVisibility(View.GONE);
            }
        });

        // This may run before readiness reports back. Until then, the Google Pay button stays
        // visible only if mGooglePayAvailable is already true.
        updateCheckoutButton();

        // Style id comes from the first content item's wine, like the currency above.
        Analytics.getInstance().track(Analytics.AnalyticsEvent.MARKET_SHOW_BAND, "Band type", "Mixed case page",
                "style_id", mixedCase.contents.get(0).item.vintage.wine.getStyle_id(),
                "merchant_id", mixedCase.merchantId,
                "total_price", mixedCase.totalPrice,
                "average_rating", mixedCase.averageRating,
                "qualify_free_shipping", mixedCase.qualifyFreeShipping);
    }

    @Override
    public final void handleDataUri() {
        // ProgressRunnable case 1 is posted before the request, and case 2 is posted once a case
        // has loaded.
        loadingBar.post(new ProgressRunnable(this, 1));
        Uri uri = getIntent().getData();
        String typeOfId = uri.getQueryParameter("wine_style_id");
        String minBottlePrice = uri.getQueryParameter("min_bottle_price");
        String maxCasePrice = uri.getQueryParameter("max_case_price");
        String countryCode = uri.getQueryParameter("country_code");
        String state = uri.getQueryParameter("state");
        Long id = null;
        Float minPrice = null;
        Float maxPrice = null;
        // A single try block parses all three values. A missing or non-numeric wine_style_id
        // leaves id null, because Long.valueOf(null) throws too. A bad min_bottle_price skips
        // max_case_price as well, so wine_style_id=5&min_bottle_price=x&max_case_price=50 gives id
        // 5 and both prices null.
        try {
            id = Long.valueOf(typeOfId);

            if (minBottlePrice != null) {
                minPrice = Float.valueOf(minBottlePrice);
            }

            if (maxCasePrice != null) {
                maxPrice = Float.valueOf(maxCasePrice);
            }
        } catch (Exception e) {
        }

        // A link for another country or state drops its location and price filters
        boolean locationMismatch = false;
        // A mismatch is a given country code that differs from ApiClient's, or a given state that
        // differs from its state code. For example, state=ny while the current state is ca clears
        // the location and both prices.
        if ((countryCode != null || state != null)
                && (countryCode != null && !TextUtils.equals(countryCode, ApiClient.getCountryCode())
                || state != null && !TextUtils.equals(state, ApiClient.getStateCode()))) {
            locationMismatch = true;
            state = null;
            countryCode = null;
            maxPrice = null;
            minPrice = null;
        }

        // The app goes to the main tab when there is no id, or when the location matched but no
        // max price was given. A mismatched link still continues without prices, using the current
        // location.
        if (id == null || (!locationMismatch && maxPrice == null)) {
            CartManager.openMainTab(this);
            supportFinishAfterTransition();
            return;
        }

        if (countryCode == null) {
            countryCode = ApiClient.getCountryCode();
        }

        // A US request without a state uses the current state code when that code is not empty.
        if ("us".equalsIgnoreCase(countryCode) && state == null && !TextUtils.isEmpty(ApiClient.getStateCode())) {
            state = ApiClient.getStateCode();
        }

        // A missing userId is sent as 0.
        long userId = preferences.getLong("userId", 0L);

        // Only style id, max and min price, country and state are passed; every other filter is
        // null.
        retrofit2.Call<MixedCases> call = restInterface.getUserMixedCases(userId, id, null, null, maxPrice, minPrice, null, null, null, null, null, null, null, null, null, countryCode, state);
        call.enqueue(new retrofit2.Callback<MixedCases>() {
            @Override
            public final void onResponse(retrofit2.Call<MixedCases> call, retrofit2.Response<MixedCases> response) {
                if (response.isSuccessful()) {
                    // MixedCaseHelper.getFirstCase picks the case. A null result, a non-success
                    // response or a network failure all open the main tab and close this screen.
                    // On success setupContent(null) runs again, rebuilding the adapter and
                    // listeners and tracking the band once more.
                    MixedCase c = MixedCaseHelper.getFirstCase(response.body());
                    if (c != null) {
                        mixedCase = c;
                        setupContent(null);
                        loadingBar.post(new ProgressRunnable(MixedCaseCheckoutActivity.this, 2));
                    } else {
                        CartManager.openMainTab(MixedCaseCheckoutActivity.this);
                        supportFinishAfterTransition();
                    }
                } else {
                    CartManager.openMainTab(MixedCaseCheckoutActivity.this);
                    supportFinishAfterTransition();
                }
            }

            @Override
            public final void onFailure(retrofit2.Call<MixedCases> call, Throwable t) {
                CartManager.openMainTab(MixedCaseCheckoutActivity.this);
                supportFinishAfterTransition();
            }
        });
    }

    /**
     * Does nothing without a case. Otherwise it posts ProgressRunnable case 1 and hands an
     * ActionTask with the payment method and createOnly flag to TaskExecutor.runOnce.
     */
    public final void submitTask(PaymentMethod2 paymentMethod, boolean createOnly) {
        if (mixedCase == null) {
            return;
        }
        loadingBar.post(new ProgressRunnable(this, 1));

        TaskExecutor.runOnce(new ActionTask(this, createOnly, paymentMethod));
    }

    /**
     * With an existing cart for the merchant the button reads add_to_cart and Google Pay is
     * hidden. Without one it reads checkout, and Google Pay is shown only if readiness succeeded;
     * this branch never hides it. With no case the text is empty and Google Pay is hidden.
     */
    public final void updateCheckoutButton() {
        if (mixedCase != null) {
            if (CartManager.findCartByMerchant(mixedCase.merchantId) != null) {
                checkoutButton.setText(R.string.add_to_cart);
                googlePayButton.setVisibility(View.GONE);
            } else {
                checkoutButton.setText(R.string.checkout);
                if (mGooglePayAvailable) {
                    googlePayButton.setVisibility(View.VISIBLE);
                }
            }
        } else {
            checkoutButton.setText("");
            googlePayButton.setVisibility(View.GONE);
        }
    }

    /**
     * The button depends on CartManager's cart state, so it is re-evaluated on every resume.
     */
    @Override
    public final void onResume() {
        super.onResume();
        updateCheckoutButton();
    }

    /**
     * Progress of a checkout step of this screen: UiRunnable case 0 shows the screen's loading
     * bar for it on the UI thread.
     */
    public static final class ProgressListener {
        public final MixedCaseCheckoutActivity outer;

        public ProgressListener(MixedCaseCheckoutActivity outer) {
            this.outer = outer;
        }
    }
}
