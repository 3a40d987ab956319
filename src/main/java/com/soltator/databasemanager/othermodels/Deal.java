/*
 * Serializable deal details: promo page information plus a shipping details text.
 */
package com.soltator.databasemanager.othermodels;

import java.io.Serializable;

public class Deal implements Serializable {
    public PromoPageInformation promo_page_information;
    public String shipping_details;
}
