/*
 * Click listener that opens the cart merchant's terms of sale URL in the host's custom tab. It
 * reads the cart and merchant without null checks, and LegalTermsHelper registers it only after
 * checking that the merchant's URL is not empty.
 */
package app.checkout4;

import android.view.View;

import app.common.CustomTabsHost;
import listeners.SafeClickListener;

import com.soltator.restmanager.vivinomodels.CartBackend;

public final class TermsOfSaleClickListener implements SafeClickListener {
    public final CustomTabsHost legalHost;
    public final CartBackend cart;

    public TermsOfSaleClickListener(CustomTabsHost legalHost, CartBackend cart) {
        this.legalHost = legalHost;
        this.cart = cart;
    }

    @Override
    public final void onClick(View view) {
        String tosUrl = this.cart.merchant.tos_url;
        LegalTermsHelper.openUrl(this.legalHost, tosUrl);
    }
}
