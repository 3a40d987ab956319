package app.checkout

import com.soltator.checkout.viewmodels.OrderSummaryViewModel
import com.soltator.jsonModels.SoltatorPlusPurchaseOrderBody
import app.ui2.Result

/** Action class: Calls plus subscription purchase order API, create invocation object, and execute it. */
class CheckoutSubscriptionPlanAction(
    private val planId: Long?,
    private val viewModel: OrderSummaryViewModel,
    private val body: SoltatorPlusPurchaseOrderBody
) {

    /** Calls the purchase API, sync call if successful then post success otherwise post error */
    operator fun invoke() {
        viewModel.apply {

            // A null plan id fails without calling the API, and the failure is still posted so
            // observers get a result.
            if (planId == null) {
                plusPurchaseOrder.postValue(Result.Failure(message = "Plus plan id should not be null!", throwable = null))
                return
            }

            val call = api.subscribePlusPlan(planId, body)

            val response = call.execute()

            if (response.isSuccessful) {
                val purchaseOrder = response.body()
                plusPurchaseOrder.postValue(Result.Success(purchaseOrder!!))
                // The subscription is updated only after success is posted; a null body passes a
                // null subscription.
                plusSubscriptionUseCase.updateSubscription(purchaseOrder?.subscription)
            } else {
                // The failure message is the HTTP status message, and no exception is attached.
                plusPurchaseOrder.postValue(Result.Failure(message = response.raw().message, throwable = null))
            }
        }
    }
}
