/*
 * Handles toggles for two screens, chosen by type: 0 updates a social network's share state in the
 * review addons list, and any other value toggles the Plus plan on the order summary. The Plus
 * path changes the cart plan, pay button, payment methods and summary rows, then records an
 * analytics event.
 */
package app.adapters

import analytics.Analytics
import android.widget.CompoundButton
import app.checkout.adapters2.PlusBannerAdapter
import app.checkout.adapters2.PlusBannerAdapter.PlusBannerViewHolder
import app.checkout3.CartCreateCallback
import app.checkout3.OrderSummaryActivity2
import app.checkout4.GooglePayHelper
import app.fragments.callbacks.ReviewActionsFragment2
import app.ui2.CartManager

/**
 * The roles of viewHolder and data swap with type: for 0 viewHolder is the ReviewAddonsAdapter and
 * data its SocialViewHolder, otherwise viewHolder is the PlusBannerViewHolder and data the
 * PlusBannerAdapter; other types throw ClassCastException.
 */
class CheckedChangeListener(
    val type: Int, val viewHolder: Any?,
    val data: Any?
) : CompoundButton.OnCheckedChangeListener {

    /**
     * @type 0 social network checked
     * @type 1 plus banner checked
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (type) {
            0 -> {// social network checked
                val adapter = viewHolder as ReviewAddonsAdapter
                if (adapter.bindingSocial) return  // toggle was set programmatically.
                val holder1 = data as ReviewAddonsAdapter.SocialViewHolder
                // Position is read at toggle time so the network matches the row as currently
                // bound; a null network ends handling with no state change.
                val position = holder1.bindingAdapterPosition
                val network = adapter.socialTypeAt(position) ?: return
                adapter.setSharedState(network, isChecked)
                // notify listener so the it can configure accordingly
                (adapter.listener as ReviewActionsFragment2).onShareChanged(network, isChecked)
            }

            else -> {// plus plan selected
                val holder = viewHolder as PlusBannerViewHolder
                val adapter = data as PlusBannerAdapter
                // isPressed is true only for a user touch, so programmatic setChecked calls on the
                // banner change nothing here.
                if (buttonView.isPressed) {
                    PlusBannerViewHolder.updateCardColors(isChecked, holder.binding)
                    val callback = adapter.callBack as OrderSummaryActivity2
                    val plusPlan = callback.plusPlan
                    if (plusPlan != null) {
                        callback.plusEnabled = isChecked
                        callback.refreshCartWithPlan(isChecked, plusPlan.planId)
                        callback.updatePayButtonImage()
                        if (isChecked) {
                            val methodAdapter = callback.paymentAdapter
                            // With Plus on, the method list is cut to the card method alone, and
                            // Google Pay readiness is checked only when the cart's shipping
                            // country is an allowed type.
                            methodAdapter.methods.clear()
                            methodAdapter.addMethod(callback.cardMethod)

                            val cartId = callback.shoppingCartId
                            val cart = CartManager.findCartById(cartId)
                            if (GooglePayHelper.isAllowedType(cart.shipping_country))
                                GooglePayHelper
                                    .checkReadyToPay(callback, CartCreateCallback(callback))

                            callback.refreshSummaryItems()
                        } else {
                            callback.buildListItems()
                        }
                    }
                    // The event is tracked for every pressed toggle, even when plusPlan is null
                    // and nothing else changed.
                    callback.trackPlusEvent(
                        Analytics.AnalyticsEvent.PLUS_SUBSCRIPTION_BAND_TOGGLE,
                        isChecked
                    )
                }
            }
        }
    }
}
