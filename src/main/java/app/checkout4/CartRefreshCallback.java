package app.checkout4;

import android.util.Log;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import app.ui2.CartSummaryUtils.CartActionCallback;

import com.soltator.restmanager.vivinomodels.CartBackend;

/**
 * On a response with a body, hands the body to the callback, then refreshes the coupon views,
 * then ends loading. A failure or a response without a body only ends loading.
 */
public final class CartRefreshCallback implements Callback<CartBackend> {
    public final CartActionCallback callback;
    public final PromoCodeController owner;

    public CartRefreshCallback(PromoCodeController owner, CartActionCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void onFailure(Call<CartBackend> call, Throwable throwable) {
        Log.e("s", "onFailure");
        this.callback.onLoadingFinished();
    }

    @Override
    public final void onResponse(Call<CartBackend> call, Response<CartBackend> apiResponse) {
        if (apiResponse.body() == null) {
            this.callback.onLoadingFinished();
            return;
        }
        this.callback.onCartUpdated(apiResponse.body());
        PromoCodeController promoCodeController = this.owner;
        CartBackend cartBackend = apiResponse.body();
        promoCodeController.updateCouponViews(cartBackend);
        this.callback.onLoadingFinished();
    }
}
