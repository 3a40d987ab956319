/*
 * Holds LiveData for pickup locations and an address format, plus the REST interface used to fetch
 * them. Nothing here starts a request, so both values stay unset until other code posts to them.
 */
package com.soltator.checkout.viewmodels;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.soltator.jsonModels.address.AddressFormat;
import com.soltator.restmanager.vivinomodels.PickupLocations;
import com.soltator.retrofit.SoltatorGoRestInterface;

public class LocationPickerViewModel extends ViewModel {
    public final MutableLiveData<PickupLocations> pickupLocations = new MutableLiveData<PickupLocations>();
    public final MutableLiveData<AddressFormat> addressFormat = new MutableLiveData<AddressFormat>();
    public SoltatorGoRestInterface restInterface;

    /**
     * Leaves restInterface null.
     */
    public LocationPickerViewModel() {
    }

    public LocationPickerViewModel(SoltatorGoRestInterface restInterface) {
        this.restInterface = restInterface;
    }

}
