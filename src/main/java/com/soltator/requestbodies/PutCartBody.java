package com.soltator.requestbodies;

import java.util.Map;

/**
 * Updates a cart: coupon, where it ships (country, state, zip, or a full address), ice packs, and
 * the carrier service or pickup location chosen.
 */
public class PutCartBody implements java.io.Serializable {
    public String coupon_code;
    public String shipping_country;
    public String shipping_state;
    public boolean ice_pack;
    public String shipping_zip;
    public String carrier_service_system_id;
    public Long pickup_location_id;
    public Map<String, String> shipping_address;

    public PutCartBody(String couponCode, String shippingCountry, String shippingState, boolean icePack,
            String shippingZip, String carrierServiceSystemId, Long pickupLocationId) {
        this.coupon_code = couponCode;
        this.shipping_country = shippingCountry;
        this.shipping_state = shippingState;
        this.ice_pack = icePack;
        this.shipping_zip = shippingZip;
        this.carrier_service_system_id = carrierServiceSystemId;
        this.pickup_location_id = pickupLocationId;
    }

    public void setShippingAddress(Map<String, String> shippingAddress) {
        this.shipping_address = shippingAddress;
    }
}
