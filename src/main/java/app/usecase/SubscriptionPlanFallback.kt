package app.usecase

import com.soltator.jsonModels.PlusSubscriptionPlan
import kotlinx.coroutines.flow.FlowCollector

/**
 * Catch action of the plan flow: an exception is not passed on, the flow ends with the fallback
 * plans instead (null: no plans).
 */
class SubscriptionPlanFallback(private val fallback: List<PlusSubscriptionPlan>?) :
    suspend (FlowCollector<List<PlusSubscriptionPlan>?>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<List<PlusSubscriptionPlan>?>, throwable: Throwable) {
        collector.emit(fallback)
    }
}
