package com.soltator.checkout.viewmodels;

import a20.b_2;
import a20.d_2;
import a20.z_2;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.soltator.jsonModels.address.AddressFormat;
import com.soltator.retrofit.SoltatorGoRestInterface;

/**
 * Requires "countryCode" in the saved state. The no-argument constructor sends no request, so
 * addressFormat never gets a value.
 */
public class DeliveryIntermediateViewModel extends ViewModel {
    public final MutableLiveData<AddressFormat> addressFormat = new MutableLiveData<AddressFormat>();

    public DeliveryIntermediateViewModel() {
    }

    public DeliveryIntermediateViewModel(SavedStateHandle savedStateHandle, SoltatorGoRestInterface restInterface) {
        // The request is sent once per ViewModel instance, so configuration changes reuse the
        // posted result.
        b_2<AddressFormat> addressFormatCall = restInterface.getAddressFormat(savedStateHandle.get("countryCode"));
        addressFormatCall.s0(new d_2<AddressFormat>() {
            @Override
            public void e(b_2<AddressFormat> call, z_2<AddressFormat> response) {
                // Anything short of a body with an autocomplete_finder is posted as null.
                if (!response.a() || response.b == null || response.b.autocomplete_finder == null)
                    addressFormat.postValue(null);
                else
                    addressFormat.postValue(response.b);
            }

            @Override
            public void b(b_2<AddressFormat> call, Throwable t) {
                // Failures also post null, so observers cannot tell a failed call from an unusable
                // format.
                addressFormat.postValue(null);
            }
        });
    }
}
