package app.checkout4;

import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.checkout.R;
import com.soltator.databasemanager.othermodels.CarrierService;
import com.soltator.restmanager.jsonModels.Address;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.restmanager.vivinomodels.PickupLocation;

import app.ui2.CartManager;
import network2.ApiClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Helpers for the carrier services (shipping options) of a cart: their type (standard, express or
 * relay pickup), their order in lists, the row that shows one, and the text of a pickup location.
 */
public final class CarrierServiceUtils {

    /** Services ordered by type (standard, express, relay, other), then by shipping price, then by earliest delivery. */
    public static final Comparator<CarrierService> serviceComparator = new Comparator<CarrierService>() {
        @Override
        public int compare(CarrierService a, CarrierService b) {
            if (a == b) {
                return 0;
            }
            // Null entries go last.
            if (a == null) {
                return 1;
            }
            if (b == null) {
                return -1;
            }
            int byType = getServiceType(a).compareTo(getServiceType(b));
            if (byType != 0) {
                return byType;
            }
            int byPrice = compareNullsLast(shippingAmount(a), shippingAmount(b));
            if (byPrice != 0) {
                return byPrice;
            }
            return compareNullsLast(a.promisedDeliveryDateFrom, b.promisedDeliveryDateFrom);
        }
    };

    /** Same order as {@link #serviceComparator}. */
    public static final Comparator<CarrierService> SERVICE_COMPARATOR = serviceComparator;

    /** Whether pickup locations are offered, by cart id. */
    private static final Map<Long, Boolean> pickupEnabledByCart = new HashMap<>();

    private CarrierServiceUtils() {
    }

    /** The kind of a carrier service, in the order the lists show them; label is the section header. */
    public enum ServiceType {
        STANDARD("Standard"),
        EXPRESS("Express"),
        RELAY("Pickup location"),
        OTHER("Other");

        public final String label;

        ServiceType(String label) {
            this.label = label;
        }

        /** The type named by a service_type value; unknown or missing values are OTHER. */
        static ServiceType of(String serviceType) {
            if (serviceType == null) {
                return OTHER;
            }
            String type = serviceType.toLowerCase(Locale.US);
            if (type.contains("relay") || type.contains("pickup")) {
                return RELAY;
            }
            if (type.contains("express")) {
                return EXPRESS;
            }
            if (type.contains("standard")) {
                return STANDARD;
            }
            return OTHER;
        }
    }

    /** Picks a service from the list of one cart. */
    public interface ServiceSelectionListener {
        void onServiceSelected(CarrierService service);
    }

    /** Told which carrier the user picked for the cart. */
    public interface CarrierServiceListener {
        void onCarrierSelected(CarrierService carrier);
    }

    /** Told when a shipping option row is tapped, or the pickup address of the selected one. */
    public interface Listener {
        void onShippingOptionSelected(CarrierService service);

        void onShowMap();
    }

    /** The type of one service; OTHER when there is none. */
    public static ServiceType getServiceType(CarrierService service) {
        return service == null ? ServiceType.OTHER : ServiceType.of(service.service_type);
    }

    /** The type of the service selected for the cart; OTHER when the cart has none selected. */
    public static ServiceType getServiceType(CartBackend cart) {
        return getServiceType(selectedService(cart));
    }

    /** Same as {@link #getServiceType(CartBackend)}. */
    public static ServiceType getDeliveryType(CartBackend cart) {
        return getServiceType(cart);
    }

    /**
     * The service of cart.carrier_service_details whose id is the cart's carrier_service_system_id,
     * else the cart's selectedCarrier.
     */
    private static CarrierService selectedService(CartBackend cart) {
        if (cart == null) {
            return null;
        }
        List<CarrierService> details = cart.carrier_service_details;
        if (details != null && cart.carrier_service_system_id != null) {
            for (CarrierService service : details) {
                if (service != null && cart.carrier_service_system_id.equals(service.carrierServiceSystemId)) {
                    return service;
                }
            }
        }
        return cart.selectedCarrier;
    }

    /**
     * Asks the server for the cart again, in the background, when forceRefresh is set or the cached
     * cart has no carrier services yet; the answer replaces the cached cart (CartManager.updateCart),
     * so its carrier_service_details are current the next time they are read.
     */
    public static void fetchCarrierServices(long cartId, boolean forceRefresh) {
        if (!forceRefresh && CartManager.findCartById(cartId).carrier_service_details != null) {
            return;
        }
        ApiClient.getRestInterface().getCart(cartId, CartManager.getCartContext()).enqueue(new Callback<CartBackend>() {
            @Override
            public void onResponse(Call<CartBackend> call, Response<CartBackend> response) {
                if (response.isSuccessful() && response.body() != null) {
                    CartManager.updateCart(response.body());
                }
            }

            @Override
            public void onFailure(Call<CartBackend> call, Throwable t) {
                // The cached cart stays as it is.
            }
        });
    }

    /** Records whether pickup locations are offered for the cart. */
    public static void setPickupLocationsEnabled(long cartId, boolean enabled) {
        synchronized (pickupEnabledByCart) {
            pickupEnabledByCart.put(cartId, enabled);
        }
    }

    /** Same as {@link #setPickupLocationsEnabled(long, boolean)}. */
    public static void updatePickupState(long cartId, boolean enabled) {
        setPickupLocationsEnabled(cartId, enabled);
    }

    /**
     * Shows the service in a row of R.layout.item_shipping_option: carrier name, delivery dates,
     * shipping price, and the radio button checked when it is the cart's selected service
     * (selectedServiceId). The dates show only when showDetails is set.
     */
    public static void bindShippingOption(RecyclerView.ViewHolder holder, CarrierService service, String selectedServiceId, boolean showDetails) {
        View view = holder.itemView;
        TextView name = view.findViewById(R.id.shipping_option_carrier_name);
        TextView delivery = view.findViewById(R.id.shipping_option_carrier_delivery);
        TextView price = view.findViewById(R.id.shipping_option_price);
        RadioButton radio = view.findViewById(R.id.shipping_option_radio_button);

        if (name != null) {
            name.setText(service.carrierDisplayName);
        }
        if (delivery != null) {
            String dates = formatDeliveryDates(service.promisedDeliveryDateFrom, service.promisedDeliveryDateTo);
            if (showDetails && !TextUtils.isEmpty(dates)) {
                delivery.setText(dates);
                delivery.setVisibility(View.VISIBLE);
            } else {
                delivery.setVisibility(View.GONE);
            }
        }
        if (price != null) {
            BigDecimal amount = shippingAmount(service);
            price.setText(amount == null ? "" : formatAmount(amount));
        }
        if (radio != null) {
            radio.setChecked(selectedServiceId != null && selectedServiceId.equals(service.carrierServiceSystemId));
        }
    }

    /** Same as {@link #bindShippingOption}. */
    public static void bind(RecyclerView.ViewHolder holder, CarrierService service, String selectedServiceId, boolean showDetails) {
        bindShippingOption(holder, service, selectedServiceId, showDetails);
    }

    /**
     * The pickup location as lines: its name, the street, then zip and city. Empty parts are left
     * out; a null location gives "".
     */
    public static String getPickupInformation(PickupLocation location) {
        if (location == null) {
            return "";
        }
        List<String> lines = new ArrayList<>();
        addIfPresent(lines, location.name);
        Address address = location.address;
        if (address != null) {
            addIfPresent(lines, !TextUtils.isEmpty(address.address1) ? address.address1 : address.street);
            List<String> cityLine = new ArrayList<>();
            addIfPresent(cityLine, !TextUtils.isEmpty(address.zip) ? address.zip : address.postalCode);
            addIfPresent(cityLine, address.locality);
            addIfPresent(lines, TextUtils.join(" ", cityLine));
        }
        return TextUtils.join("\n", lines);
    }

    /** Same as {@link #getPickupInformation}. */
    public static String formatPickupLocation(PickupLocation location) {
        return getPickupInformation(location);
    }

    /** Same as {@link #getPickupInformation}. */
    public static String pickupAddress(PickupLocation location) {
        return getPickupInformation(location);
    }

    private static void addIfPresent(List<String> parts, String part) {
        if (part != null && !part.trim().isEmpty()) {
            parts.add(part.trim());
        }
    }

    private static BigDecimal shippingAmount(CarrierService service) {
        return service.cart_total == null ? null : service.cart_total.shipping_amount;
    }

    private static String formatAmount(BigDecimal amount) {
        NumberFormat format = NumberFormat.getNumberInstance();
        format.setMinimumFractionDigits(2);
        format.setMaximumFractionDigits(2);
        return format.format(amount);
    }

    /** "from – to", or one date when both are the same day or one is missing; "" without dates. */
    static String formatDeliveryDates(Date from, Date to) {
        DateFormat format = DateFormat.getDateInstance(DateFormat.MEDIUM);
        if (from == null && to == null) {
            return "";
        }
        if (from == null || to == null) {
            return format.format(from != null ? from : to);
        }
        String start = format.format(from);
        String end = format.format(to);
        return start.equals(end) ? start : start + " – " + end;
    }

    private static <T extends Comparable<? super T>> int compareNullsLast(T a, T b) {
        if (a == null) {
            return b == null ? 0 : 1;
        }
        if (b == null) {
            return -1;
        }
        return a.compareTo(b);
    }
}
