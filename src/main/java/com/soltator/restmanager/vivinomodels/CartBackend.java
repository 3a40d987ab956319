package com.soltator.restmanager.vivinomodels;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

public class CartBackend {
    public Long merchant_id;
    public boolean valid;
    public String shipping_country;
    public long id;
    @SerializedName("has_fedex_option")
    public boolean hasFedexOption;
    @SerializedName("is_delivery_instructions_required")
    public boolean isDeliveryInstructionsRequired;
    public MerchantBackend merchant;
    public ArrayList carrier_service_details;
    public String total_amount;
    public Float shipping_amount;
    public java.util.Currency currency;
    public String coupon_discount;
    public String shipping_state;
    public boolean ice_pack;
    public String shipping_zip;
    public List<CartItemBackend> items;
    public float ice_pack_amount;
    public Float ice_pack_option_amount;
    public String user_key;
    public String shipping_message;
    public Float tax_amount;
    public String subtotal_amount;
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
    public float icePackSupportValue;
    @SerializedName("selected_carrier")
    public String selectedCarrier;
    @SerializedName("wine_style_ids")
    public List<Long> wineStyleIds;

    public float getIcePackSupportValue() {
        return icePackSupportValue;
    }

    public Long getPriceIdForFirstValidItem() {
        return priceIdForFirstValidItem;
    }

    public String getSelectedCarrier() {
        return selectedCarrier;
    }

    public List<Long> getWineStyleIds() {
        return wineStyleIds;
    }
}
