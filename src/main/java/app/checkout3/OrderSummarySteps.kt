package app.checkout3

import app.checkout.PlusSubscriptionLoader
import com.soltator.checkout.viewmodels.OrderSummaryViewModel

// The order summary's Plus step on its view model.

/**
 * Loads the user's Plus subscription, or the plan on offer when there is none, into subscription
 * and subscriptionPlan.
 */
suspend fun OrderSummaryViewModel.loadPlusSubscription() {
    PlusSubscriptionLoader(this)()
}
