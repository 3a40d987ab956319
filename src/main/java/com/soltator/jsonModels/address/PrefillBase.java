package com.soltator.jsonModels.address;

import java.util.HashMap;

/**
 * Prefilled values of one address form (shipping or billing): field values by field key, the
 * stored card for billing, and whether the server validated the address.
 */
public class PrefillBase implements java.io.Serializable {
    public HashMap<String, String> address;
    public Customer customer;
    public boolean validated;
}
