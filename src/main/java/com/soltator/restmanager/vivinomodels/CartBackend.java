package com.soltator.restmanager.vivinomodels;

import com.google.gson.annotations.SerializedName;
import com.soltator.databasemanager.othermodels.CarrierService;
import com.soltator.databasemanager.othermodels.Coupon;
import com.soltator.jsonModels.PurchaseOrderBody;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

/**
 * A shopping cart at one merchant as the backend sends it: items, amounts, where it ships, the
 * coupon, ice pack and carrier choices, and the merchant with its shipping options.
 */
public class CartBackend implements java.io.Serializable {
    public Long merchant_id;
    public boolean valid;
    public String shipping_country;
    public long id;
    @SerializedName("has_fedex_option")
    public boolean hasFedexOption;
    @SerializedName("is_delivery_instructions_required")
    public boolean isDeliveryInstructionsRequired;
    public MerchantBackend merchant;
    public ArrayList<CarrierService> carrier_service_details;
    public BigDecimal total_amount;
    public BigDecimal shipping_amount;
    public Currency currency;
    public Coupon coupon_discount;
    public String shipping_state;
    public boolean ice_pack;
    public String shipping_zip;
    public ArrayList<CartItemBackend> items;
    public BigDecimal ice_pack_amount;
    public BigDecimal ice_pack_option_amount;
    public String user_key;
    public String shipping_message;
    public BigDecimal tax_amount;
    public BigDecimal subtotal_amount;
    public int total_bottle_count;
    public String invalid_message;
    public String invalid_code;
    public String created_at;
    public String updated_at;
    public String purchase_order_id;
    public String carrier_service_system_id;
    public Long pickup_location_id;
    public boolean is_tax_estimate;
    public boolean items_tax_included;
    public PickupLocation pickup_location_details;
    @SerializedName("price_id_for_first_valid_item")
    public Long priceIdForFirstValidItem;
    @SerializedName("ice_pack_support_value")
    public IcePacksBackend.Support icePackSupportValue;
    @SerializedName("selected_carrier")
    public CarrierService selectedCarrier;
    @SerializedName("ice_packs_before_checkout")
    public boolean icePacksBeforeCheckout;
    /** The delivery instructions of the last order placed from this cart, kept on the device. */
    public transient OptionBackend previouslyStoredDeliveryInstructions;
    @SerializedName("wine_style_ids")
    public List<Long> wineStyleIds;

    public IcePacksBackend.Support getIcePackSupportValue() {
        return icePackSupportValue;
    }

    public Long getPriceIdForFirstValidItem() {
        return priceIdForFirstValidItem;
    }

    public CarrierService getSelectedCarrier() {
        return selectedCarrier;
    }

    public List<Long> getWineStyleIds() {
        return wineStyleIds;
    }

    public boolean hasAtLeastOneValidItem() {
        if (items != null) {
            for (CartItemBackend item : items) {
                if (item != null && item.valid) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Some carrier of the cart offers ice packs (it has an ice pack price). */
    public boolean hasAtLeastOneCarrierSupportsIcePack() {
        if (carrier_service_details != null) {
            for (CarrierService service : carrier_service_details) {
                if (service != null && service.icePackOptionAmount != null) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean hasAtLeastOneFedexCarrierOption() {
        if (carrier_service_details != null) {
            for (CarrierService service : carrier_service_details) {
                if (service != null && service.carrierServiceSystemId != null
                        && service.carrierServiceSystemId.toLowerCase(java.util.Locale.US).contains("fedex")) {
                    return true;
                }
            }
        }
        return false;
    }

    private ShippingOptionsBackend shippingOptions() {
        return merchant != null ? merchant.shipping_options : null;
    }

    /**
     * The 3-D Secure note shows when the show_3ds_info_box flag is on and the shipping country is
     * one of the comma-separated available_3ds_countries.
     */
    public boolean show3DSInfo(app.ui2.AppConfigManager config) {
        if (config == null || shipping_country == null
                || config.getLong(app.ui2.FeatureFlag.show_3ds_info_box.name()) != 1L) {
            return false;
        }
        String countries = config.getString(app.ui2.FeatureFlag.available_3ds_countries.name());
        if (countries == null) {
            return false;
        }
        for (String country : countries.split(",")) {
            if (country.trim().equalsIgnoreCase(shipping_country)) {
                return true;
            }
        }
        return false;
    }

    /** The merchant takes delivery instructions (optional or required). */
    public boolean supportsDeliveryInstructions() {
        ShippingOptionsBackend options = shippingOptions();
        return options != null && options.deliveryInstructions != null
                && options.deliveryInstructions.support != DeliveryInstructionsBackend.NOT_SUPPORTED;
    }

    public OptionBackend getPreviouslyStoredDeliveryInstructions() {
        return previouslyStoredDeliveryInstructions;
    }

    /** Keeps the order's delivery instructions so the next checkout from this cart offers them. */
    public void storeDeliveryInstructions(PurchaseOrderBody body) {
        if (body == null || body.shipping_instructions == null) {
            return;
        }
        OptionBackend option = new OptionBackend();
        option.name = body.shipping_instructions;
        previouslyStoredDeliveryInstructions = option;
    }

    /** The merchant offers ice packs, free or paid. */
    public boolean supportsIcePack() {
        IcePacksBackend.Support support = icePackSupportValue;
        if (support == null) {
            ShippingOptionsBackend options = shippingOptions();
            if (options != null && options.ice_packs != null) {
                support = options.ice_packs.support;
            }
        }
        return support == IcePacksBackend.Support.FREE || support == IcePacksBackend.Support.PAID;
    }

    /** The ice pack choice is offered already in the cart, before the checkout flow. */
    public boolean showIcePacksOnFlowsBeforeCheckout() {
        return icePacksBeforeCheckout;
    }
}
