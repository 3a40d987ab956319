package com.soltator.jsonModels;

/**
 * A lookup sent on the address finder socket.
 */
public class WebSocketAddressFinderRequest implements java.io.Serializable {
    public String id;
    public WebSocketAddressFinderRequestPayload payload;
}
