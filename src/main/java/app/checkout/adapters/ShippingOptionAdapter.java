/*
 * Shows the shipping options for one cart. On construction it loads the cart, requests its carrier
 * services and sorts the cart's service list. It then logs one analytics event per option and
 * regroups the list as standard, express, then other. Each row is bound with the cart's chosen
 * service id, and the chosen relay row also shows the pickup point. Row taps go to a
 * SwitchClickListener with action 17.
 */
package app.checkout.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import analytics.Analytics;

import app.ui2.CartManager;
import app.checkout4.CarrierServiceUtils;
import app.checkout4.CartEventLogger;
import viewholders.ShippingOptionViewHolder;
import app.clicks.SwitchClickListener;
import app.util.DateUtils;

import com.soltator.checkout.R;
import com.soltator.databasemanager.othermodels.CarrierService;
import com.soltator.databasemanager.othermodels.CartTotal;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.restmanager.vivinomodels.PickupLocation;
import com.soltator.views.TextInputLayoutWithEditText;

import java.math.BigDecimal;
import java.util.ArrayList;

public final class ShippingOptionAdapter extends RecyclerView.Adapter {

    /**
     * Passed through to the binding of each row.
     */
    public final boolean showDetails;
    public final long cartId;
    /**
     * Passed to the carrier service fetch on load.
     */
    public final boolean forceRefresh;
    /**
     * Receives the row's service when the pickup field of the chosen relay row is tapped.
     */
    public final CarrierServiceUtils.ServiceSelectionListener callback;
    /**
     * The same list object as the cart's carrier_service_details, reordered in place; null when
     * the cart has none.
     */
    public ArrayList services;
    public CartBackend cart;
    /** How many times the carrier options were shown to the user; goes with each logged option. */
    public int interactionCount;

    public ShippingOptionAdapter(CarrierServiceUtils.ServiceSelectionListener callback, long cartId, boolean showDetails, boolean forceRefresh) {

        this.callback = callback;
        this.cartId = cartId;
        this.showDetails = showDetails;
        this.forceRefresh = forceRefresh;
        this.loadServices();

    }

    @Override
    public final int getItemCount() {

        // A cart with no service details shows an empty list.
        return this.services == null ? 0 : this.services.size();

    }

    // Orders services as standard first, then express, then the rest, logging each option.
    public final void loadServices() {

        long id = this.cartId;
        this.cart = CartManager.findCartById(id);
        // The cart is looked up before the fetch, and its details are read after it from that same
        // cart object.
        CarrierServiceUtils.fetchCarrierServices(id, this.forceRefresh);
        ArrayList details = this.cart.carrier_service_details;
        this.services = details;
        if (details != null) {

            // Sorting first keeps the comparator's order within each of the three groups; for
            // example, sorted [E1, S1, O1, S2] ends as [S1, S2, E1, O1].
            details.sort(CarrierServiceUtils.serviceComparator);
            ArrayList standard = new ArrayList();
            ArrayList express = new ArrayList();
            ArrayList other = new ArrayList();
            for (int position = 0; position < this.services.size(); ++position) {

                CarrierService service = (CarrierService) this.services.get(position);
                if (CarrierServiceUtils.ServiceType.STANDARD.equals(CarrierServiceUtils.getServiceType(service))) {

                    standard.add(service);

                } else if (CarrierServiceUtils.ServiceType.EXPRESS
                        .equals(CarrierServiceUtils.getServiceType(service))) {

                    express.add(service);

                } else {

                    other.add(service);

                }

                // Defaults for a null entry: empty strings, zero dates and no price.
                String displayName = "";
                String serviceType = "";
                long deliveryFrom = 0;
                long deliveryTo = 0;
                BigDecimal shippingPrice = null;
                if (service != null) {

                    displayName = service.carrierDisplayName;
                    serviceType = service.service_type;
                    deliveryFrom = DateUtils.parseDate(service.promisedDeliveryDateFrom);
                    deliveryTo = DateUtils.parseDate(service.promisedDeliveryDateTo);
                    CartTotal cartTotal = service.cart_total;
                    if (cartTotal != null) {

                        shippingPrice = cartTotal.shipping_amount;

                    }

                }

                // position_of_option is the index in the sorted list before regrouping, so it can
                // differ from the row the user finally sees; in the example above, S2 is logged at
                // 3 but shown at 1.
                CartEventLogger.logCartEvent(this.cart,
                        Analytics.AnalyticsEvent.CHECKOUT_ALL_SHIPPING_OPTIONS,
                        "carrier_display_name",
                        displayName,
                        "shipping_price",
                        shippingPrice,
                        "shipping_option",
                        serviceType,
                        "estimated_delivery_time_min_hours",
                        Long.valueOf(deliveryFrom),
                        "estimated_delivery_time_max_hours",
                        Long.valueOf(deliveryTo),
                        "position_of_option",
                        position);

            }

            // The list is rebuilt in place, so cart.carrier_service_details ends up in the same
            // grouped order.
            this.services.clear();
            this.services.addAll(standard);
            this.services.addAll(express);
            this.services.addAll(other);

        }

    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        ShippingOptionViewHolder holder = (ShippingOptionViewHolder) viewHolder;
        // The binder gets the row's service, the cart's chosen service id and the showDetails
        // flag.
        CarrierServiceUtils.bindShippingOption(holder,
                (CarrierService) this.services.get(position),
                this.cart.carrier_service_system_id,
                this.showDetails);
        CarrierService service = (CarrierService) this.services.get(position);
        PickupLocation pickupLocation = this.cart.pickup_location_details;
        TextInputLayoutWithEditText pickupView = holder.pickupView;
        // The pickup field shows only when the cart has a pickup location, its delivery type is
        // RELAY and this row is the cart's chosen service. Every other row hides it, which also
        // clears a field left visible by a recycled row.
        if ((pickupLocation != null)
                && (CarrierServiceUtils.ServiceType.RELAY
                        .equals(CarrierServiceUtils.getDeliveryType(this.cart)))
                && (this.cart.carrier_service_system_id.equals(service.carrierServiceSystemId))) {

            pickupView.setVisibility(View.VISIBLE);
            pickupView.setText(CarrierServiceUtils.formatPickupLocation(this.cart.pickup_location_details));
            // Tapping the pickup point selects the relay service again, which lets the user pick
            // another point.
            pickupView.setOnClickListener(v -> callback.onServiceSelected(service));

        } else {

            pickupView.setVisibility(View.GONE);

        }

    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        ShippingOptionViewHolder holder =
                new ShippingOptionViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_shipping_option, parent, false));
        // One listener serves both the row and its container, so a tap on either follows the same
        // path.
        SwitchClickListener clickListener = new SwitchClickListener(17, this, holder);
        holder.itemView.setOnClickListener(clickListener);
        holder.container.setOnClickListener(clickListener);

        return holder;

    }
}
