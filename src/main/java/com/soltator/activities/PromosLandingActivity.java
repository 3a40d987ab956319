/*
 * Shows one promotional offer: its HTML body in a WebView, the time left until it ends, the stock
 * count, the price on a buy button, and a share menu action. The promo field is read from the
 * intent in onCreate, and buyPromo and the share handler both use it afterwards. A tap on buy goes
 * to buyPromo. If the vintage is not stored locally, buyPromo fetches it through
 * PromoVintageCallback. Otherwise it calls loadPriceAvailability, and each branch of that method
 * ends in openVintageScreen, which launches the quantity picker.
 */
package com.soltator.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.app.ShareCompat;

import analytics.Analytics;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.PriceAvailability;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.jsonModels.Promo;
import com.soltator.restmanager.jsonModels.PriceAvailabilityBackend;
import com.soltator.restmanager.jsonModels.PriceAvailabilityResponse;
import com.soltator.views.FancyPriceView;
import com.soltator.views.ViewUtils;

import java.util.Date;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import soltator.database.DatabaseHelper;

import app.ui2.PriceAvailabilityHelper;
import app.ui2.QuantityPickerLauncher;
import app.ui.PromoVintageCallback;
import com.soltator.retrofit.TopListInclude;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import soltator.web.app.R;

public class PromosLandingActivity extends BaseShoppingCartIconFragmentActivity {

    public static final int DEFAULT_INDEX = 0;

    @Override public final int getCartSource() {
        return 10;
    }
    /**
     * Set in onCreate from the "arg_promo" extra. buyPromo, the share action and the rest of
     * onCreate dereference it, so they rely on onCreate having passed its extra check.
     */
    public Promo promo;

    /**
     * Opens the picker at once, with no network call, when either the vintage or its price
     * availability is missing locally. A fresh price availability is requested for the saved
     * country and state only when both records are stored.
     */
    public final void loadPriceAvailability(final long vintageId) {
        Vintage vintage = DatabaseHelper.getVintageDao().load(vintageId);
        PriceAvailability priceAvailability = DatabaseHelper.getPriceAvailabilityDao().load(vintageId);

        if (vintage == null || priceAvailability == null) {
            openVintageScreen(vintageId);
        } else {
            // The country and state preferences are passed as they are, which is null when they
            // were never set.
            Call<PriceAvailabilityResponse> call = apiService.getPriceAvailability(String.valueOf(vintageId), CoreApplication.instance.getPreferences().getString("pref_key_country", null), CoreApplication.instance.getPreferences().getString("pref_key_state", null));
            call.enqueue(new Callback<PriceAvailabilityResponse>() {
                @Override public void onResponse(Call<PriceAvailabilityResponse> call, Response<PriceAvailabilityResponse> response) {
                    if (response.isSuccessful()) {
                        PriceAvailabilityResponse body = response.body();
                        if (body != null && body.vintages != null) {
                            // Every entry in the response map is saved under its own vintage id,
                            // together with the response's market, not only the requested vintage.
                            for (Map.Entry<Long, PriceAvailabilityBackend> entry : body.vintages.entrySet()) {
                                PriceAvailabilityHelper.savePriceAvailability(entry.getKey(), entry.getValue(), body.market);
                            }
                        }
                    }

                    // Runs after any response, successful or not and with or without a body, so
                    // the picker still opens when nothing new was saved.
                    openVintageScreen(vintageId);
                }

                @Override public void onFailure(Call<PriceAvailabilityResponse> call, Throwable t) {
                    // A transport failure also opens the picker, so the tap never ends without a
                    // screen.
                    openVintageScreen(vintageId);
                }
            });
        }
    }

    public final void openVintageScreen(long id) {
        // The same id is used both as the vintage to show and as the requested vintage.
        QuantityPickerLauncher launcher = new QuantityPickerLauncher(this);
        launcher.vintageId = id;
        launcher.requestedVintageId = id;
        launcher.sourceString = "VC Promo page";
        launcher.launchPicker();
    }

    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_promos_landing);

        // Without the promo extra the activity closes. The return stops the remaining setup, which
        // dereferences promo.
        if (!getIntent().hasExtra("arg_promo")) {
            supportFinishAfterTransition();
            return;
        }

        promo = (Promo) getIntent().getExtras().getSerializable("arg_promo");
        ActionBar mActionBar = getSupportActionBar();

        if (mActionBar != null) {
            ViewUtils.setActionBarTypeface(this);
            mActionBar.setDisplayHomeAsUpEnabled(true);
            mActionBar.setHomeButtonEnabled(true);
            mActionBar.setHomeAsUpIndicator(R.drawable.ic_close_white_24dp);
        }

        View progressBar = findViewById(R.id.progress);
        // The progress shows only when loading takes longer than 600 ms.
        progressBar.postDelayed(() -> progressBar.setVisibility(View.VISIBLE), 600L);

        WebView webView = findViewById(R.id.webView);
        webView.setWebViewClient(new PromoWebViewClient(progressBar));
        // The promo HTML is loaded with a base URL, so relative links and resources in it resolve
        // against that host. No history URL is given.
        webView.loadDataWithBaseURL("http://www.winestore.example", promo.html, "text/html", "UTF-8", null);

        if (promo.offer.ends_at == null) {
            findViewById(R.id.timeImage).setVisibility(View.INVISIBLE);
            findViewById(R.id.timeBox).setVisibility(View.INVISIBLE);
        } else {
            TextView time = findViewById(R.id.time_left);
            // Each unit is truncated and the larger units are subtracted first. For example, 2
            // days 5 h 30 min left gives days=2, hours=5 and minutes=30, shown as days and hours.
            // With 3 h 15 min left, days is 0, so hours and minutes are shown instead.
            long diffTime = promo.offer.ends_at.getTime() - new Date().getTime();
            int days = (int) TimeUnit.MILLISECONDS.toDays(diffTime);
            int hours = (int) (TimeUnit.MILLISECONDS.toHours(diffTime - TimeUnit.DAYS.toMillis(days)));
            int minutes = (int) TimeUnit.MILLISECONDS.toMinutes(diffTime - TimeUnit.HOURS.toMillis(hours) - TimeUnit.DAYS.toMillis(days));
            time.setText(days > 0 ? getResources().getQuantityString(R.plurals.n_day, days, days) + " " + getResources().getQuantityString(R.plurals.n_hour, hours, hours)
                    : getResources().getQuantityString(R.plurals.n_hour, hours, hours) + " " + getResources().getQuantityString(R.plurals.n_minute, minutes, minutes));
        }

        // INVISIBLE rather than GONE keeps the row's space in the layout when there is no
        // inventory to show.
        if (promo.product.inventory == null) {
            findViewById(R.id.availabilityImage).setVisibility(View.INVISIBLE);
            findViewById(R.id.availabilityBox).setVisibility(View.INVISIBLE);
        } else {
            ((TextView) findViewById(R.id.availability)).setText(String.valueOf(promo.product.inventory.count));
        }

        FancyPriceView buy = findViewById(R.id.buy_button);
        buy.setPrice(promo.offer.price.price, promo.offer.price.currency_code);
        // "Merchant Same Country" compares the promo's country code with the user's saved country
        // preference.
        eventTracker.trackEvent(Analytics.Event.VC_Promo_Screen_Show, "Product Name", promo.product.name, "Product Url", promo.product.url, "VC Prices IDs",
                promo.soltator_checkout.price_id, "VC Vintage ID", promo.soltator_checkout.vintage_id, "Merchant Same Country", promo.country_code.equals(CoreApplication.instance.getPreferences().getString("pref_key_country", null)));
        buy.setOnClickListener(view -> buyPromo());
    }

    /**
     * The buy button: the quantity picker opens for the promotion's vintage. A vintage not stored
     * locally is loaded first (PromoVintageCallback stores it and goes on from there).
     */
    public final void buyPromo() {
        long vintageId = promo.soltator_checkout.vintage_id;
        // A vintage missing from the local database has to be fetched before the picker can open
        // for it.
        if (DatabaseHelper.getVintageDao().load(vintageId) == null) {
            // The details are requested with the saved country and state. PromoVintageCallback
            // gets this activity so it can continue the purchase flow once the vintage arrives.
            apiService.getVintageDetails(String.valueOf(vintageId), true, TopListInclude.reference, true,
                    CoreApplication.instance.getPreferences().getString("pref_key_country", null), null,
                    CoreApplication.instance.getPreferences().getString("pref_key_state", null))
                    .enqueue(new PromoVintageCallback(this));
        } else {
            loadPriceAvailability(vintageId);
        }
    }

    @Override public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.promoslandingpage, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.action_share) {
            // The shared text is the product URL, a blank line, then the offer title.
            ShareCompat.IntentBuilder ib = ShareCompat.IntentBuilder.from(this)
                    .setText(promo.product.url + "\n\n" + promo.offer.title)
                    .setSubject(getString(R.string.special_offer))
                    .setType("text/plain")
                    .setChooserTitle(R.string.share_via);
            ib.startChooser();
            // The share event is tracked when the chooser is started, not when the user picks a
            // target.
            eventTracker.trackEvent(Analytics.Event.VC_Promo_Button_Share);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
