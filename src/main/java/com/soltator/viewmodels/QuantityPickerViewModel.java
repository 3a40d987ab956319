package com.soltator.viewmodels;

import retrofit2.Response;
import retrofit2.Call;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.soltator.databasemanager.vivinomodels.DaoSession;
import com.soltator.databasemanager.vivinomodels.ExplorePrice;
import com.soltator.jsonModels.MerchantCheckoutPricesAndAvailability;
import com.soltator.jsonModels.Subtotal;
import com.soltator.restmanager.vivinomodels.CartBackend;

import network2.ApiClient;

import androidx.core.util.Pair;

import executors.TaskExecutor;

import checkout.PlusCheckoutListener;

import app.ui2.ExperimentSettings;

import app.paging.PagingState;

import app.countryselect.SubtotalRunnable;

import okhttp3.ResponseBody;

/**
 * Holds the state of the quantity picker, cart and subtotal requests.
 */
public class QuantityPickerViewModel extends ViewModel {

    public final MutableLiveData<PagingState> quantityState = new MutableLiveData<>();
    public final MutableLiveData<PagingState> updateState = new MutableLiveData<>();
    public final MutableLiveData<PagingState> cartState = new MutableLiveData<>();
    public final MutableLiveData<PagingState> subtotalState = new MutableLiveData<>();

    public final MutableLiveData<Subtotal> subtotalData = new MutableLiveData<>();
    public final MutableLiveData<Subtotal> cachedSubtotalData = new MutableLiveData<>();
    public final MutableLiveData<PlusCheckoutListener> checkoutListenerData = new MutableLiveData<>();
    public final MutableLiveData<Response<Subtotal>> responseData = new MutableLiveData<>();
    public final MutableLiveData<MerchantCheckoutPricesAndAvailability> availabilityData = new MutableLiveData<>();
    public final MutableLiveData<Pair<CartBackend, ExplorePrice>> bottleData = new MutableLiveData<>();
    /** The cart an item was just added to, with the price it was added at (CartCallback). */
    public final MutableLiveData<Pair<CartBackend, ExplorePrice>> cartItem = new MutableLiveData<>();
    /** Why adding to the cart failed: the server's message, or null for a failed request. */
    public final MutableLiveData<String> cartError = new MutableLiveData<>();
    public final MutableLiveData<PlusCheckoutListener> pendingListenerData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> loading;

    /**
     * The subtotal of the first request (SubtotalCallback) and its error; subtotalStatus is the
     * same data as subtotalState under the name the picker reads.
     */
    public final MutableLiveData<Subtotal> subtotal = subtotalData;
    public final MutableLiveData<ResponseBody> subtotalError = new MutableLiveData<>();
    public final MutableLiveData<PagingState> subtotalStatus = subtotalState;

    /**
     * A subtotal asked for again after the count changed (SubtotalRunnable): the new subtotal,
     * the whole failed response, and the state of the request.
     */
    public final MutableLiveData<Subtotal> refreshedSubtotal = cachedSubtotalData;
    public final MutableLiveData<Response<Subtotal>> refreshedSubtotalResponse = responseData;
    public final MutableLiveData<PagingState> refreshSubtotalState = quantityState;

    /**
     * The merchant's checkout prices for the vintage (MerchantCheckoutCallback) and the state of
     * that request.
     */
    public final MutableLiveData<MerchantCheckoutPricesAndAvailability> prices = availabilityData;
    public final MutableLiveData<PagingState> pricesState = updateState;

    /**
     * Whether Google Pay can be offered for the shipping country's address format.
     */
    public final MutableLiveData<Boolean> googlePayAvailable = new MutableLiveData<>();

    public ExperimentSettings settings;
    /**
     * The remote settings; the same object as settings.
     */
    public ExperimentSettings remoteConfig;
    public Call<Subtotal> subtotalCall;
    public boolean cancelled = false;
    /**
     * Set with cancelled; SubtotalRunnable reads it.
     */
    public boolean subtotalCancelled = false;
    public String shippingCountry;
    public String shippingState;
    /**
     * The shipping country and state the subtotal requests send; the same values as
     * shippingCountry and shippingState.
     */
    public String countryCode;
    public String stateCode;
    public long vintageId;

    public DaoSession daoSession;

    public QuantityPickerViewModel() {
        // Created and discarded
        new MutableLiveData<>();
        loading = new MutableLiveData<>();
    }

    public QuantityPickerViewModel(SavedStateHandle stateHandle, ExperimentSettings settings, DaoSession daoSession) {
        // Created and discarded
        new MutableLiveData<>();
        loading = new MutableLiveData<>();
        this.settings = settings;
        this.remoteConfig = settings;
        this.daoSession = daoSession;
        // A missing id becomes 0. A stored null would fail when unboxed to long.
        if (stateHandle.contains("vintage_id")) {
            vintageId = (Long) stateHandle.get("vintage_id");
        } else {
            vintageId = 0L;
        }
        CartBackend cartBackend = null;
        if (stateHandle.contains("ARG_CART_BACKEND")) {
            cartBackend = (CartBackend) stateHandle.get("ARG_CART_BACKEND");
        }

        // Shipping comes from the cart when one was passed, copied as it is. Otherwise the default
        // country and region are used.
        if (cartBackend != null) {
            shippingCountry = cartBackend.shipping_country;
            shippingState = cartBackend.shipping_state;
        } else {
            shippingCountry = ApiClient.getDefaultCountry();
            shippingState = ApiClient.getDefaultRegion();
        }
        countryCode = shippingCountry;
        stateCode = shippingState;
    }

    /**
     * Cancels any subtotal call still held and marks cancelled. Nothing in this class sets
     * cancelled back to false.
     */
    public final void fetchSubtotal(long countryId, Integer price, Integer vintageId) {
        if (subtotalCall != null) {
            subtotalCall.cancel();
            cancelled = true;
            subtotalCancelled = true;
        }

        // The vintageId argument shadows the field, and the runnable receives the argument, not
        // the field.
        TaskExecutor.runOnce(new SubtotalRunnable(this, countryId, price, vintageId));
    }

    /**
     * Asks again for the subtotal of a checkout price at bottleCount bottles, with the saved
     * default count; the answer arrives in refreshedSubtotal.
     */
    public final void requestSubtotal(long checkoutPriceId, Integer bottleCount, Integer savedBottleCount) {
        fetchSubtotal(checkoutPriceId, bottleCount, savedBottleCount);
    }
}
