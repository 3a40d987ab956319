package app.usecase

import app.ui2.Result
import com.soltator.jsonModels.PlusSubscriptionPlan
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The plans of each result: the list of a Success, null for a failed request.
 */
class SubscriptionPlanMapper(upstream: Flow<Result<List<PlusSubscriptionPlan>>>) :
    Flow<List<PlusSubscriptionPlan>?> by upstream.map({ result ->
        if (result is Result.Success) result.body else null
    })
