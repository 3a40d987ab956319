package com.soltator.checkout.activities;

import app.checkout3.HiltDeliveryAddressActivity;

/**
 * Adds nothing; all behaviour comes from HiltDeliveryAddressActivity and DeliveryAddressActivity2.
 */
public class DeliveryAddressActivity extends HiltDeliveryAddressActivity {
}
