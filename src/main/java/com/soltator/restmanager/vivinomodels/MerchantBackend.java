/*
 * Extends the stored Merchant with fields only the backend sends: a hidden flag, an image,
 * shipping options, terms and impressum links, and two display texts that the getters return.
 */
package com.soltator.restmanager.vivinomodels;

import com.soltator.databasemanager.vivinomodels.Merchant;
public class MerchantBackend extends Merchant {
    public boolean hidden;
    public WineImageBackend image;
    public ShippingOptionsBackend shipping_options;
    public String tos_url;
    public String impressum_url;
    public String copy;
    public String shipping_estimate;

    public String getCopy() {
        return copy;
    }

    public String getShipping_estimate() {
        return shipping_estimate;
    }
}
