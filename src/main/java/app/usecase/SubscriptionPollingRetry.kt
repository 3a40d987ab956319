/*
 * Implements the predicate shape that Flow.retryWhen takes: collector, error and zero-based
 * attempt in, retry decision out. The decision depends first on the subscription saved by
 * PlusSubscriptionUseCase, and only then on the error type and the attempt count.
 */
package app.usecase

import com.soltator.jsonModels.PlusSubscription
import com.soltator.jsonModels.PlusSubscriptionStatus
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import java.io.IOException

class SubscriptionPollingRetry(
    private val useCase: PlusSubscriptionUseCase,
    private val maxAttempts: Long,
    private val backoffMillis: Long
) : suspend (FlowCollector<PlusSubscription?>, Throwable, Long) -> Boolean {

    // Retries on I/O errors while no active subscription is saved yet, waiting longer after each attempt.
    override suspend fun invoke(
        flow: FlowCollector<PlusSubscription?>,
        throwable: Throwable,
        attempt: Long
    ): Boolean {
        val savedSubscription = PlusSubscriptionUseCase.loadSubscription(useCase.sharedPreferences)
        // Retrying continues only while nothing is saved or the saved status is
        // PENDING_ACTIVATION. Any other saved status stops it.
        val shouldRetry = savedSubscription == null
                || savedSubscription.status == PlusSubscriptionStatus.PENDING_ACTIVATION
        savedSubscription?.status.toString()

        return when {
            !shouldRetry -> false
            // Errors other than IOException are never retried. With maxAttempts 3, attempts 0, 1
            // and 2 retry.
            throwable is IOException && attempt < maxAttempts -> {
                // The wait grows linearly. With backoffMillis 1000, attempt 0 waits 1000 ms and
                // attempt 2 waits 3000 ms.
                delay(backoffMillis * (attempt + 1))
                true
            }
            else -> false
        }
    }
}
