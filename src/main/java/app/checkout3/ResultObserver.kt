/*
 * Observes lifecycle-aware data for the order summary screen. Kind 0 forwards a subscription
 * result to the Plus helper's callback, and any other kind stores the chosen plan and refreshes
 * the Plus band.
 */
package app.checkout3

import androidx.lifecycle.Observer
import com.soltator.jsonModels.PlusSubscription
import com.soltator.jsonModels.PlusSubscriptionPlan
import app.ui2.Result

/**
 * @param kind - 0: Plus subscription result; otherwise the selected Plus plan.
 */
class ResultObserver(
    val owner: OrderSummaryActivity2,
    val kind: Int,
) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> owner.run {
                // A Success passes its body as a PlusSubscription along with true, and a Failure
                // passes its message; with no helper or no callback the value is dropped.
                val resultData = value as Result<*>
                val helper = plusCheckoutHelper
                if (helper != null) {
                    if (resultData is Result.Success) {
                        helper.callback?.onPlusSubscriptionSuccess(resultData.body as PlusSubscription, true)
                    } else if (resultData is Result.Failure) {
                        helper.callback?.showUserSubscriptionError(resultData.message)
                    }
                }
            }

            else -> owner.run {
                val plan = value as PlusSubscriptionPlan?
                plusPlan = plan
                // A null plan is still stored, clearing any earlier plan, but the band is updated
                // only for a non-null plan.
                if (plan != null) {
                    plan.toString()
                    updatePlusBand(plan)
                }
            }
        }
    }
}
