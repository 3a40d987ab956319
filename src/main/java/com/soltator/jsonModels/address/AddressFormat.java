package com.soltator.jsonModels.address;

import com.soltator.jsonModels.ShipTo;

import java.util.HashMap;

/**
 * How an address form is built: prefilled values, the ship_to part that decides delivery, the
 * autocomplete finder, and field definitions by key with their display groups.
 */
public class AddressFormat implements java.io.Serializable {
    public Prefill prefill;
    public ShipTo ship_to;
    public String autocomplete_finder;
    public HashMap<String, Field> fields;
    public DisplayFields display_fields;
}
