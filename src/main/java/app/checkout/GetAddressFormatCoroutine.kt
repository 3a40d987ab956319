package app.checkout

import com.soltator.jsonModels.address.AddressFormat
import com.soltator.jsonModels.address.Prefill
import app.ui2.Result

class GetAddressFormatCoroutine(
    private val viewModel: AddressViewModel,
    private val countryCode: String
) {
    fun execute() {
        val liveData = viewModel.addressFormat
        var prefill: Prefill? = null
        try {
            // Runs before the format request. Any failure simply leaves prefill null.
            prefill = viewModel.api.getUserPrefill(countryCode).execute().body()
        } catch (e: Throwable) {
            // The address format is still loaded without a prefill.
        }

        try {
            val body = viewModel.api.getAddressFormat(countryCode).execute()
            val format = body.body()
            if (body.isSuccessful && format != null) {
                // Attaches the prefill fetched for the same country code, or null if that request
                // failed.
                format.prefill = prefill
                liveData.postValue(Result.Success<AddressFormat?>(format))
            } else {
                val error = body.errorBody()
                // Posts the error body text when present; the Throwable is always null in this
                // branch.
                liveData.postValue(Result.Failure(if (error == null) null else error.string(), null))
            }
        } catch (e: Throwable) {
            liveData.postValue(Result.Failure(e.message, null))
        }
    }
}
