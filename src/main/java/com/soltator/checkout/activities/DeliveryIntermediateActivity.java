package com.soltator.checkout.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.lifecycle.MutableLiveData;

import com.soltator.activities.BaseActivity;
import com.soltator.jsonModels.address.AddressFormat;

import app.address.CheckoutForm;
import app.checkout3.ShippingAddressObserver;
import network2.ApiClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Step between the review-order screen and the address screens: while a spinner shows, it loads
 * the address format of "countryCode" and lets ShippingAddressObserver pick the next screen (the
 * address finder, billing, or the delivery address form). That screen's answer is handed back to
 * the opener unchanged.
 */
public class DeliveryIntermediateActivity extends BaseActivity {
    /** Read by ShippingAddressObserver; it carries no state. */
    public static final int CLASS_INIT_TRIGGER = 0;

    /** The loaded address format; null when it could not be loaded. */
    public final MutableLiveData<AddressFormat> addressFormat = new MutableLiveData<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base activity sends a signed-out user to sign-in and finishes.
        if (isFinishing()) {
            return;
        }
        FrameLayout content = new FrameLayout(this);
        ProgressBar progress = new ProgressBar(this);
        content.addView(progress, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
        setContentView(content);

        Intent intent = getIntent();
        String countryCode = intent.getStringExtra("countryCode");
        long cartId = intent.getLongExtra("ARG_SHOPPING_CART_ID", 0L);
        long clubId = intent.getLongExtra("wine_club_id", 0L);
        CheckoutForm form = (CheckoutForm) intent.getSerializableExtra("ARG_ADDRESS_INTENT_DATA");
        if (form == null) {
            form = new CheckoutForm();
        }
        String launchedFrom = intent.getStringExtra("ARG_LAUNCHED_FROM");
        addressFormat.observe(this, new ShippingAddressObserver(this, cartId, form, countryCode, clubId, launchedFrom));
        // After a re-creation the next screen is already open and answers through
        // onActivityResult, so the format is loaded only once.
        if (savedInstanceState == null) {
            loadAddressFormat(countryCode);
        }
    }

    /** A failed request or an unknown country leaves the format null: the delivery form opens. */
    public final void loadAddressFormat(String countryCode) {
        if (countryCode == null) {
            addressFormat.setValue(null);
            return;
        }
        ApiClient.getService().getAddressFormat(countryCode.toLowerCase(java.util.Locale.ROOT)).enqueue(new Callback<AddressFormat>() {
            @Override
            public void onResponse(Call<AddressFormat> call, Response<AddressFormat> response) {
                addressFormat.setValue(response.isSuccessful() ? response.body() : null);
            }

            @Override
            public void onFailure(Call<AddressFormat> call, Throwable t) {
                addressFormat.setValue(null);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The address screens' result goes back to the review-order screen as it came.
        setResult(resultCode, data);
        supportFinishAfterTransition();
    }
}
