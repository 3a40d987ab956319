/*
 * Builds a sectioned checkout list by registering six binders with the ListBindAdapter, then
 * filling the carrier, delivery and summary sections from carts looked up by id.
 * refreshCarrierServices reloads those carts, trims the sorted carrier list to three entries and
 * notifies the affected sections. updateSubscriptionPlan switches the plan banner, billing
 * indicator and pickup details together. Every section field is assigned in init before
 * refreshCarrierServices runs, because that method reads them.
 */
package app.checkout.adapters

import android.app.Activity
import com.yqritc.recyclerviewmultipleviewtypesadapter.ListBindAdapter
import app.checkout.adapters2.IcePackAdapter
import app.checkout.adapters2.IndicatorBannerAdapter
import app.checkout.adapters2.PlusBannerAdapter
import app.checkout.adapters2.ShippingOptionAdapter
import app.checkout.adapters2.ShippingOptionsAdapter
import app.checkout.adapters2.ShippingOptionsHeaderAdapter
import app.checkout4.CarrierServiceUtils
import app.ui2.CartManager
import app.ui2.CartSummaryUtils
import app.util.ListUtils
import com.soltator.databasemanager.othermodels.CarrierService
import com.soltator.jsonModels.PlusSubscriptionPlan
import com.soltator.restmanager.vivinomodels.CartBackend

class SubscriptionConcatAdapter(
    activity: Activity,
    backend: CartBackend,
    carrierServiceListener: CarrierServiceUtils.CarrierServiceListener?,
    toggleListener: CartSummaryUtils.ShippingToggleListener?,
    showPickup: Boolean,
    plusBannerCallback: PlusBannerAdapter.PlusBannerCallback
) :
    ListBindAdapter() {
    val deliverySection: ShippingOptionsAdapter
    val subscriptionPlanSection: PlusBannerAdapter
    val billingSection: IndicatorBannerAdapter
    val carrierSection: ShippingOptionAdapter
    val summarySection: IcePackAdapter

    init {
        addBinder(ShippingOptionsHeaderAdapter(this))

        subscriptionPlanSection = PlusBannerAdapter(this, plusBannerCallback)
        addBinder(subscriptionPlanSection)

        billingSection = IndicatorBannerAdapter(this)
        addBinder(billingSection)

        carrierSection =
            ShippingOptionAdapter(this, backend.id, carrierServiceListener, showPickup)
        addBinder(carrierSection)

        summarySection = IcePackAdapter(this, backend.id, toggleListener)
        addBinder(summarySection)

        deliverySection = ShippingOptionsAdapter(
            this,
            activity,
            backend.id,
            showPickup
        )
        addBinder(deliverySection)
        // Must stay after every section is assigned, since the refresh reads carrierSection,
        // deliverySection and summarySection.
        refreshCarrierServices()
    }

    override fun getItemCount(): Int {
// A single remaining item is not shown
        val count: Int = super.getItemCount()
        // Only an exact total of 1 becomes 0; a total of 0 or anything above 1 is returned
        // unchanged.
        return if (count == 1) {
            0
        } else count
    }

    fun refreshCarrierServices() {
// Update carrier service fields
        val cartId: Long = carrierSection.cartId
        // The cart is looked up again by the id the carrier section was built with, so the list
        // reflects the current cart rather than the backend object passed to the constructor.
        val cart: CartBackend = CartManager.findCartById(cartId)
        carrierSection.cart = cart
        CarrierServiceUtils.updatePickupState(cartId, carrierSection.pickupEnabled)
        val all: MutableList<CarrierService?> = ArrayList()
        // Until the list is trimmed, topServices is the same list object as all, not a copy.
        var topServices: MutableList<CarrierService?> = all
        val collectionServices: Collection<CarrierService>? = cart.carrier_service_details
        var selected: CarrierService? = null
        if (collectionServices != null) {
            for (s in collectionServices) {
                // A service is selected when its system id matches the cart's chosen one; if
                // several match, the last one seen wins.
                if (s.carrierServiceSystemId == carrierSection.cart
                        .carrier_service_system_id
                ) {
                    selected = s
                }
                all.add(s)
            }
        }

// Sort services
        ListUtils.sortServices(all, CarrierServiceUtils.SERVICE_COMPARATOR)

// Keep the first three, with the selected service in the last slot if it fell outside them
        if (all.size > 3) {
            // subList is a view backed by all, so the set below also writes into all.
            topServices = all.subList(0, 3)
            if (selected != null){
                // Example: sorted [A, B, C, D, E] with E selected puts E at index 4, so
                // topServices becomes [A, B, E].
                if (all.indexOf(selected) >= 3) {
                    // Replace last with selected
                    topServices.set(topServices.size - 1, selected)
                }
            }
        }

// Update adapter
        carrierSection.carrierServices = topServices.filterNotNull()
        carrierSection.notifyChanged()

// Update delivery options
        val orderId: Long = deliverySection.orderId
        // This cart comes from the delivery section's own id, which is looked up separately from
        // the carrier section's id.
        val cart2: CartBackend = CartManager.findCartById(orderId)
        CarrierServiceUtils.updatePickupState(orderId, deliverySection.expanded)
        deliverySection.options = cart2.carrier_service_details
        // Extra options are offered only when there are more than three services, the same
        // threshold used for trimming above.
        deliverySection.showExtraOptions = cart2.carrier_service_details != null && cart2.carrier_service_details.size > 3
        deliverySection.notifyChanged()
        summarySection.notifyChanged()
    }

    /**
     * With a plan and no billing, the banner is shown, billing is hidden and pickup details follow
     * showPickup. Otherwise the banner is hidden exactly when billing is shown, and pickup details
     * follow showBilling, so showPickup is ignored. Each of the three sections is notified after
     * its fields change.
     */
    fun updateSubscriptionPlan(
        showBilling: Boolean,
        plan: PlusSubscriptionPlan?,
        showPickup: Boolean
    ) {
        val carrierSection: ShippingOptionAdapter = this.carrierSection
        val billingSection: IndicatorBannerAdapter = this.billingSection
        val subscriptionPlanSection: PlusBannerAdapter = this.subscriptionPlanSection

        if (plan != null && !showBilling) {
            // Plan selection
            subscriptionPlanSection.plan = plan
            subscriptionPlanSection.hidden = false
            subscriptionPlanSection.notifyChanged()
            billingSection.visible = false
            billingSection.notifyChanged()
            carrierSection.showPickupDetails = showPickup
            carrierSection.notifyChanged()
        } else {
            // No plan, or billing shown
            subscriptionPlanSection.plan = plan
            subscriptionPlanSection.hidden = showBilling
            subscriptionPlanSection.notifyChanged()
            billingSection.visible = showBilling
            billingSection.notifyChanged()
            carrierSection.showPickupDetails = showBilling
            carrierSection.notifyChanged()
        }
    }
}
