/*
 * Handles the cart request's result by posting to the view model's cart. A successful response
 * with a body posts that body as Success, and a transport failure posts Failure with the throwable
 * and logs it. Any other response posts Success holding the cart passed to the constructor.
 */
package app.checkout

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import androidx.appcompat.widget.l1_2
import com.soltator.checkout.viewmodels.OrderSummaryViewModel
import com.soltator.restmanager.vivinomodels.CartBackend
import app.ui2.Result

/** Callback for the cart request; falls back to the given cart when the response has no usable body */
class CartBackendCallback(
    val viewModel: OrderSummaryViewModel,
    val cart: CartBackend
) : Callback<CartBackend> {

    override fun onFailure(call: Call<CartBackend>, t: Throwable) {
        viewModel.apply {
            cart.postValue(Result.Failure(message = t.message, throwable = t))
            l1_2.g(
                "\uD83D\uDE33\uFE0F Skipping! Failed while calling api. error: ",
                t.message,
                "OrderSummaryViewModel"
            )
        }
    }

    override fun onResponse(call: Call<CartBackend>, response: Response<CartBackend>) {
        viewModel.apply {
            val cartT = response.body()
            if (response.isSuccessful() && cartT != null) {
                cart.postValue(Result.Success(cartT))
            } else {
                response.raw().code
                // Inside apply, a bare cart resolves to the view model's, so the qualified this is
                // needed to pick the constructor's fallback cart.
                cart.postValue(Result.Success(this@CartBackendCallback.cart))
            }
        }
    }
}
