/*
 * Requests the address format for a country as soon as the view model is built with a saved state
 * handle and a REST interface, and publishes the outcome through addressFormat. Observers get
 * either a usable format or null.
 */
package com.soltator.checkout.viewmodels;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.soltator.jsonModels.address.AddressFormat;
import com.soltator.retrofit.SoltatorGoRestInterface;

public class DeliveryIntermediateViewModel extends ViewModel {
    public final MutableLiveData<AddressFormat> addressFormat = new MutableLiveData<AddressFormat>();

    /**
     * Starts no request and leaves addressFormat without a value.
     */
    public DeliveryIntermediateViewModel() {
    }

    public DeliveryIntermediateViewModel(SavedStateHandle savedStateHandle, SoltatorGoRestInterface restInterface) {
        // The country code comes from saved state under "countryCode". enqueue runs the call
        // asynchronously and reports back through the callback.
        Call<AddressFormat> addressFormatCall = restInterface.getAddressFormat(savedStateHandle.get("countryCode"));
        addressFormatCall.enqueue(new Callback<AddressFormat>() {
            @Override
            public void onResponse(Call<AddressFormat> call, Response<AddressFormat> response) {
                // A response that is not successful, has no body, or has a body without
                // autocomplete_finder is posted as null, the same as a transport failure.
                // postValue can be called from any thread.
                if (!response.isSuccessful() || response.body() == null || response.body().autocomplete_finder == null)
                    addressFormat.postValue(null);
                else
                    addressFormat.postValue(response.body());
            }

            @Override
            public void onFailure(Call<AddressFormat> call, Throwable t) {
                addressFormat.postValue(null);
            }
        });
    }
}
