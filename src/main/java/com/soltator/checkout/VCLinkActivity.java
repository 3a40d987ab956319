package com.soltator.checkout;

import app.checkout2.VCLinkBase;

/**
 * The checkout screen reached through a VC link. VCLinkBase injects this class's fields when the
 * context arrives; the checkout behaviour comes from BaseCheckoutActivity.
 */
public class VCLinkActivity extends VCLinkBase {
}
