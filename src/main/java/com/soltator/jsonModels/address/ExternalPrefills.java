package com.soltator.jsonModels.address;

import java.util.ArrayList;

/**
 * For each prefill source (gps_fill_in, google_pay and app_stripe), the address fields it can fill
 * in.
 */
public class ExternalPrefills implements java.io.Serializable {
    public ArrayList<AddressMappingField> gps_fill_in;
    public ArrayList<AddressMappingField> google_pay;
    public ArrayList<AddressMappingField> app_stripe;
}
