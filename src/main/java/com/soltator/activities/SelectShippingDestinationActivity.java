/*
 * Declares a screen that takes all of its behaviour from ShippingDestinationBaseActivity and adds
 * nothing.
 */
package com.soltator.activities;

import app.ui.ShippingDestinationBaseActivity;

public class SelectShippingDestinationActivity extends ShippingDestinationBaseActivity {
}
