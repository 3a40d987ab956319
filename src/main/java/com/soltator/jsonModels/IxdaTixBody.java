/*
 * The body is built in one of three ways: from a box preview alone, or from the subscription
 * fields with or without a preview. Every field that a constructor does not set stays null.
 */
package com.soltator.jsonModels;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * Starts or changes a wine club subscription: the payment method and its setup intent, shipping
 * and billing address values by field key, the chosen options, and the box content.
 */
public class IxdaTixBody implements java.io.Serializable {
    @SerializedName("payment_method_id")
    public String paymentMethodId;
    @SerializedName("setup_intent_id")
    public String setupIntentId;
    @SerializedName("shipping_address")
    public Map<String, String> shippingAddress;
    @SerializedName("billing_address")
    public Map<String, String> billingAddress;
    public IxdaTixOptions options;
    @SerializedName("box_preview")
    public BoxPreview boxPreview;

    /**
     * Only the box preview is set here; the payment ids, both addresses and the options remain
     * null.
     */
    public IxdaTixBody(BoxPreview boxPreview) {
        this.boxPreview = boxPreview;
    }

    /**
     * Delegates to the full constructor and passes null for the box preview.
     */
    public IxdaTixBody(String paymentMethodId, String setupIntentId, Map<String, String> shippingAddress,
            Map<String, String> billingAddress, IxdaTixOptions options) {
        this(paymentMethodId, setupIntentId, shippingAddress, billingAddress, options, null);
    }

    /**
     * Stores each argument as it is given, null included; the address maps are kept by reference,
     * not copied.
     */
    public IxdaTixBody(String paymentMethodId, String setupIntentId, Map<String, String> shippingAddress,
            Map<String, String> billingAddress, IxdaTixOptions options, BoxPreview boxPreview) {
        this.paymentMethodId = paymentMethodId;
        this.setupIntentId = setupIntentId;
        this.shippingAddress = shippingAddress;
        this.billingAddress = billingAddress;
        this.options = options;
        this.boxPreview = boxPreview;
    }
}
