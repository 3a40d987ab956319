package com.soltator.jsonModels;

/**
 * A search sent on a web socket: a request id and its payload.
 */
public class WebSocketSearchRequest implements java.io.Serializable {
    public String id;
    public WebSocketSearchRequestPayload payload;
}
