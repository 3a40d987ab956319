package com.soltator.restmanager.vivinomodels;

import com.google.gson.annotations.SerializedName;

/** What a merchant offers around shipping: ice packs and delivery instructions. */
public class ShippingOptionsBackend implements java.io.Serializable {
    public IcePacksBackend ice_packs;
    @SerializedName("delivery_instructions")
    public DeliveryInstructionsBackend deliveryInstructions;
}
