package app.checkout

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import com.soltator.checkout.viewmodels.OrderSummaryViewModel
import com.soltator.jsonModels.address.Prefill
import app.ui2.Result

/**
 * Thrown errors post nothing, so prefill keeps whatever it held before.
 */
private class PrefillCallback(val viewModel: OrderSummaryViewModel) : Callback<Prefill> {

    // Failures are ignored
    override fun onFailure(call: Call<Prefill>, t: Throwable) {
    }

    /**
     * A successful response with a prefill posts it. Any other response, a bodyless one too, posts an
     * empty failure.
     */
    override fun onResponse(call: Call<Prefill>, response: Response<Prefill>) {
        viewModel.apply {
            val body = response.body()
            if (response.isSuccessful() && body != null) {
                prefill.postValue(Result.Success(body))
            } else {
                prefill.postValue(Result.Failure(message = null, throwable = null))
            }
        }
    }
}

/** Asks the server for the user's saved addresses in [countryCode]; the answer is posted to prefill. */
fun OrderSummaryViewModel.loadPrefill(countryCode: String?) {
    api.getUserPrefill(countryCode).enqueue(PrefillCallback(this))
}
