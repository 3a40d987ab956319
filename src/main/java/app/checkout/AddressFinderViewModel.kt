/*
 * Holds three LiveData channels that address lookups post into: prefill field maps, country
 * support paired with an optional string, and address search results, all written with postValue.
 */
package app.checkout

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.soltator.jsonModels.AddressWSPayload
import app.ui2.Result

class AddressFinderViewModel : ViewModel() {
    val tag = AddressFinderViewModel::class.java.simpleName
    val prefillResult = MutableLiveData<Result<Map<String, String?>?>>()
    val countrySupportResult = MutableLiveData<Result<Pair<CountrySupport, String?>?>>()
    val shippingLocationsResult = MutableLiveData<Result<List<AddressWSPayload?>?>>()

    enum class CountrySupport {
        COUNTRY_NOT_SUPPORTED, COUNTRY_SUPPORTED
    }
}
