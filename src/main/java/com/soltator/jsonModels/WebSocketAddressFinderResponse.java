package com.soltator.jsonModels;

/**
 * A reply of the address finder socket: the matching addresses, or an error text.
 */
public class WebSocketAddressFinderResponse implements java.io.Serializable {
    public java.util.List<AddressWSPayload> payload;
    public String error;
}
