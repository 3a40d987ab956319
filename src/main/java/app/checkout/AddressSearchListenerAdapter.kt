/*
 * Passes AddressFinder callbacks on to the view model: found addresses, even a null list, are
 * posted as Success on shippingLocationsResult, and errors as Failure with no Throwable through
 * VisionHelpers.postError.
 */
package app.checkout

import com.soltator.jsonModels.AddressWSPayload
import app.ui2.AddressFinder.AddressCallback
import app.ui2.Result

class AddressSearchListenerAdapter(private val viewModel: AddressFinderViewModel) : AddressCallback {
    override fun onAddresses(addresses: List<AddressWSPayload>?) {
        viewModel.shippingLocationsResult.postValue(Result.Success(addresses))
    }

    override fun onError(errorMessage: String?) {
        VisionHelpers.postError(errorMessage, null, viewModel.shippingLocationsResult)
    }
}
