/*
 * Starts an asynchronous prefill lookup for the search text and country and reports on
 * prefillResult through postValue, so the callback thread does not matter. Errors thrown while
 * creating or enqueuing the call, transport failures and unsuccessful responses all post Failure;
 * only a successful response posts Success.
 */
package app.checkout

import app.ui2.Result

class GetAddressCoroutine(
    private val searchText: String,
    private val countryCode: String,
    private val viewModel: AddressFinderViewModel
) {
    fun execute() {
        try {
            network2.ApiClient.getRestInterface().getAddressFormatAutocompletePrefill(searchText, countryCode).enqueue(PrefillCallback(viewModel))
        } catch (e: Throwable) {
            viewModel.prefillResult.postValue(Result.Failure(e.localizedMessage, e))
        }
    }

    private class PrefillCallback(private val viewModel: AddressFinderViewModel) : retrofit2.Callback<Map<String, String>> {
        override fun onFailure(call: retrofit2.Call<Map<String, String>>, t: Throwable) {
            viewModel.prefillResult.postValue(Result.Failure(t.localizedMessage, t))
        }

        override fun onResponse(call: retrofit2.Call<Map<String, String>>, response: retrofit2.Response<Map<String, String>>) {
            if (response.isSuccessful()) {
                // A successful response without a body posts Success(null).
                viewModel.prefillResult.postValue(Result.Success(response.body()))
            } else {
                // Only the HTTP status message is posted; the Throwable is null, so
                // observers get no exception here.
                viewModel.prefillResult.postValue(Result.Failure(response.raw().message, null))
            }
        }
    }
}
