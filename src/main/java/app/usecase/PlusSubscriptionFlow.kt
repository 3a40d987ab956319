package app.usecase

import app.ui2.Result
import com.soltator.jsonModels.PlusSubscription
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * The user's active Plus subscription from each answer of the subscriptions request, saved by the
 * use case on the way; null when there is none or the request failed.
 */
class PlusSubscriptionFlow(
    upstream: Flow<Result<List<PlusSubscription>>>,
    useCase: PlusSubscriptionUseCase
) : Flow<PlusSubscription?> by flow({
    upstream.collect { result ->
        if (result is Result.Success) {
            emit(useCase.pickActiveSubscription(result.body))
        } else {
            emit(null)
        }
    }
})
