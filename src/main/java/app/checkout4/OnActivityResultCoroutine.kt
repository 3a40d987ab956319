package app.checkout4

import android.content.Intent
import com.stripe.android.getPaymentIntentResult
import kotlin.coroutines.cancellation.CancellationException

// Resolves the payment intent of a finished Stripe activity and reports it to the callback
suspend fun onActivityResultCoroutine(
    helper: StripeHelper, requestCode: Int, data: Intent?, callback: StripeHelper.IntentCallback?
) {
    val intent = try {
        // A null Intent throws here, and the catch reports that failure the same way as SDK
        // failures.
        helper.stripe.getPaymentIntentResult(requestCode, data!!).intent
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        callback?.onError(e)
        // Returning stops onSuccess from running after an error.
        return
    }
    callback?.onSuccess(intent)
}
