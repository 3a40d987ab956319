/*
 * Click listener that opens the regional terms of sale page for a country in the host's custom
 * tab.
 */
package app.checkout4;

import android.view.View;

import app.checkout.ComponentRegistrar;
import app.common.CustomTabsHost;
import listeners.SafeClickListener;

import com.soltator.restmanager.vivinomodels.CartBackend;

public final class TermsOfSaleRegionClickListener implements SafeClickListener {
    public final CustomTabsHost legalHost;
    public final CartBackend cart;
    public final String country;

    public TermsOfSaleRegionClickListener(CustomTabsHost legalHost, CartBackend cart, String country) {
        this.legalHost = legalHost;
        this.cart = cart;
        this.country = country;
    }

    @Override
    public final void onClick(View view) {
        CartBackend cartBackend = this.cart;
        // The country is taken from the cart's shipping country when a cart is present, and from
        // the constructor's country only when the cart is null; it is appended to the fixed terms
        // address as the country query parameter.
        String url = ComponentRegistrar.concat("https://www.winestore.example/terms-of-sale?country=", cartBackend != null ? cartBackend.shipping_country : this.country);
        LegalTermsHelper.openUrl(this.legalHost, url);
    }
}
