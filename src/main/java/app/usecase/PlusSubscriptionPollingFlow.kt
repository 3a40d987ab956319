package app.usecase

import app.ui2.Result
import com.soltator.jsonModels.PlusSubscription
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import java.io.IOException

/**
 * Like PlusSubscriptionFlow, but made for polling after a purchase: until the request answers
 * with an active subscription the flow fails with an IOException (the request's own one when it
 * failed), so that retryWhen with SubscriptionPollingRetry asks again.
 */
class PlusSubscriptionPollingFlow(
    upstream: Flow<Result<List<PlusSubscription>>>,
    useCase: PlusSubscriptionUseCase
) : Flow<PlusSubscription?> by flow({
    upstream.collect { result ->
        when (result) {
            is Result.Success -> {
                val active = useCase.pickActiveSubscription(result.body)
                    ?: throw IOException("No active Plus subscription yet")
                emit(active)
            }
            is Result.Failure -> throw (result.throwable ?: IOException(result.message))
            is Result.ServerError -> throw IOException("Plus subscriptions request failed: " + result.errorCode)
        }
    }
})
