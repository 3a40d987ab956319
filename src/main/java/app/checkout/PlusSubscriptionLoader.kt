package app.checkout

import androidx.lifecycle.viewModelScope
import app.usecase.PlusSubscriptionFlow
import com.soltator.checkout.viewmodels.OrderSummaryViewModel
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import network2.ApiClient

/** Action to load existing, or available plus subscription plan. */
class PlusSubscriptionLoader(private val viewModel: OrderSummaryViewModel) {

    /** if возвращает активную подписку, или получить subscription plans, если существующей подписки нет. posts those in viewModel */
    suspend operator fun invoke() = viewModel.run {
        with(plusSubscriptionUseCase) {
            val subscriptionFlow = PlusSubscriptionFlow(repository.getSytaVik(), this)
            // A failing subscription flow clears subscription instead of propagating the error.
            subscriptionFlow.catch {
                it.message
                subscription.value = null
            }.collect {
                // Every emission, null included, replaces subscription, and only a null one
                // triggers the plan fetch.
                subscription.value = it
                when (it) {
                    null -> {
                        // Launched in viewModelScope, so this collect does not wait for the plan
                        // and the fetch ends with the view model.
                        viewModel.viewModelScope.launch {
                            val plan = plusSubscriptionUseCase.getSubscriptionPlan(ApiClient.getSubscriptionPlanKey())
                            subscriptionPlan.value = plan
                            plan.toString()
                        }
                    }
                }
            }
        }
    }
}
