/*
 * Lists the carrier services offered for one cart as a section of a multi-view-type list, with one
 * row per entry of carrierServices. Each row is inflated after its required child views are
 * checked. A click on a row stores its section-relative index in selectedPosition and passes that
 * service to listener. Binding hands the row's content to CarrierServiceUtils.bind along with the
 * cart's chosen service ID. It then shows the pickup address field only on the row of the chosen
 * relay service, and only when the cart has pickup details.
 */
package app.checkout.adapters2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter
import app.ui2.CartManager
import com.soltator.checkout.R
import com.soltator.databasemanager.othermodels.CarrierService
import com.soltator.restmanager.vivinomodels.CartBackend
import com.soltator.views.TextInputLayoutWithEditText
import app.checkout4.CarrierServiceUtils
import app.util.ViewFinder
import viewholders.ShippingOptionViewHolder

class ShippingOptionAdapter(
    val dataBindAdapter: DataBindAdapter,
    val cartId: Long,
    val listener: CarrierServiceUtils.CarrierServiceListener?,
    val pickupEnabled: Boolean
) : DataBinder<RecyclerView.ViewHolder>(dataBindAdapter) {

    override fun getItemCount(): Int {
        // Follows carrierServices directly, so an empty list gives an empty section.
        return carrierServices.size
    }

    var carrierServices: List<CarrierService> = listOf()

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_shipping_option, parent, false)
        // Every view of the layout has to be present before the holder is created
        var missingId = R.id.header
        if (ViewFinder.findView<ConstraintLayout>(missingId, view) != null) {
            missingId = R.id.pickup_location_address_info
            if (ViewFinder.findView<TextInputLayoutWithEditText>(missingId, view) != null) {
                missingId = R.id.shipping_option_carrier_delivery
                if (ViewFinder.findView<TextView>(missingId, view) != null) {
                    missingId = R.id.shipping_option_carrier_name
                    if (ViewFinder.findView<TextView>(missingId, view) != null) {
                        missingId = R.id.shipping_option_price
                        if (ViewFinder.findView<TextView>(missingId, view) != null) {
                            missingId = R.id.shipping_option_radio_button
                            if (ViewFinder.findView<RadioButton>(missingId, view) != null) {
                                return ShippingOptionViewHolder(view as ConstraintLayout).apply {
                                    this.itemView.setOnClickListener {
                                        // The holder's current position is read at click time, not
                                        // the position it was bound at, so the lookup follows any
                                        // later moves in the list; the list's position is turned
                                        // into this section's, as binding gets it.
                                        val clickedPosition = dataBindAdapter.getBinderPosition(this.adapterPosition)

                                        // The index is stored before the callback, so a listener
                                        // that reads selectedPosition already sees the new value.
                                        selectedPosition = clickedPosition
                                        listener?.onCarrierSelected(carrierServices[selectedPosition])
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any check fails. missingId holds the ID of the first view that is absent.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    /**
     * Looked up once, when the adapter is built from cartId. Binding reads the carrier and pickup
     * fields from this object, so a newer cart must be assigned here before its state can show.
     */
    var cart: CartBackend = CartManager.findCartById(cartId)
    var selectedPosition: Int = 0
    /**
     * Passed to CarrierServiceUtils.bind for each row, so a change takes effect at the next bind.
     */
    var showPickupDetails = false
    /** How many times the review screen has logged the carrier options shown. */
    var interactionCount = 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ShippingOptionViewHolder).apply {
            CarrierServiceUtils.bind(this, carrierServices[position], cart.carrier_service_system_id, showPickupDetails)
            val carrierService = carrierServices[position]

            // All three must hold for the address field to show: pickup details exist, the cart's
            // service type is RELAY, and this row's ID matches the cart's service. For example, in
            // a list of three services, only the matching one shows the address.
            if (cart.pickup_location_details != null && CarrierServiceUtils.ServiceType.RELAY === CarrierServiceUtils.getServiceType(
                    cart
                ) && cart.carrier_service_system_id == carrierService.carrierServiceSystemId
            ) {
                this.pickupLocationAddressInfo.visibility = View.VISIBLE
                this.pickupLocationAddressInfo.setText(
                    CarrierServiceUtils.pickupAddress(cart.pickup_location_details))
                // Picking the relay carrier again opens its pickup location map.
                this.pickupLocationAddressInfo.setOnClickListener {
                   listener?.onCarrierSelected(carrierService)
                }
            } else {
                // Hidden on every other row, including recycled holders that showed the address
                // before.
                this.pickupLocationAddressInfo.visibility = View.GONE
            }
        }
    }
}
