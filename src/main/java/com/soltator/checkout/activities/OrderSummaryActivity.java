/*
 * Exposes HiltOrderSummaryActivity under this package without adding any behaviour.
 */
package com.soltator.checkout.activities;

import app.checkout3.HiltOrderSummaryActivity;

public class OrderSummaryActivity extends HiltOrderSummaryActivity {
}
