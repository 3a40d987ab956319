package com.soltator.checkout.activities;

import app.checkout3.HiltBillingAddressActivity;

/**
 * Adds nothing; all behaviour comes from HiltBillingAddressActivity and BillingAddressActivity2.
 */
public class BillingAddressActivity extends HiltBillingAddressActivity {
}
