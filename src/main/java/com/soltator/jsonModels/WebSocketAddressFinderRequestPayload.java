package com.soltator.jsonModels;

/**
 * What an address lookup asks for: the typed text, and either the kind of address wanted or the
 * id of an earlier result to drill down into.
 */
public class WebSocketAddressFinderRequestPayload implements java.io.Serializable {
    public String value;
    public String address_type;
    public String drilldown_id;
}
