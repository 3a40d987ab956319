/*
 * Polls the plus subscription from the repository flow, retrying through retryWhen, and posts each
 * outcome to subscriptionResult.
 */
package app.checkout

import app.usecase.PlusSubscriptionPollingFlow
import app.usecase.SubscriptionPollingRetry
import com.soltator.checkout.viewmodels.OrderSummaryViewModel
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.retryWhen
import app.ui2.Result

/** Repeatedly call plus flow and catch the error */
class ConfirmSubscriptionWithRetryAction(private val viewModel: OrderSummaryViewModel) {

    /**
     * Because of apply, invoke returns the view model once collection ends.
     */
    suspend operator fun invoke() = viewModel.apply {
        with(plusSubscriptionUseCase) {
            val subscriptionFlow = repository.getSytaVik()
            val retryFlow = PlusSubscriptionPollingFlow(subscriptionFlow, this)
                .retryWhen(SubscriptionPollingRetry(this, 3L, 2000L))
            // This catch sees only errors that are still thrown after retryWhen stops retrying,
            // and it posts one Failure carrying the exception.
            retryFlow.catch {
                subscriptionResult.postValue(Result.Failure(message = "Something went wrong please retry again, error message: ${it.message}", throwable = it))
            }.collect {

                // A null emission counts as inactive, so it posts the retry-again Failure rather
                // than Success.
                val activeSubscription = it?.isPlusSubscriberActive() ?: false
                if (activeSubscription) {
                    subscriptionResult.postValue(Result.Success(it))
                } else {
                    subscriptionResult.postValue(Result.Failure(message = "Not activated plus subscription, retry again!", throwable = null))
                }
            }
        }
    }
}
