package app.checkout

import a20.b_2
import a20.d_2
import a20.z_2
import com.soltator.checkout.viewmodels.OrderSummaryViewModel
import com.soltator.jsonModels.address.Prefill
import app.ui2.Result

/**
 * Thrown errors post nothing, so billingPrefill keeps whatever it held before.
 */
private class PrefillCallback(val viewModel: OrderSummaryViewModel) : d_2<Prefill> {

    // Failures are ignored
    override fun b(call: b_2<Prefill>, t: Throwable) {
    }

    /**
     * A successful response may still post a null body. Any other response posts an empty failure.
     */
    override fun e(call: b_2<Prefill>, response: z_2<Prefill>) {
        viewModel.apply {
            if (response.a()) {
                billingPrefill.postValue(Result.Success(response.b))
            } else {
                billingPrefill.postValue(Result.Failure(message = null, exception = null))
            }
        }
    }
}
