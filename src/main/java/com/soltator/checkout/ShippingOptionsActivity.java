package com.soltator.checkout;

import app.checkout2.ShippingOptionsBase;

/**
 * The shipping options screen of checkout. Its screen is ShippingOptionsActivity2; ShippingOptionsBase,
 * between the two, injects this class's fields when the context arrives.
 */
public class ShippingOptionsActivity extends ShippingOptionsBase {
}
