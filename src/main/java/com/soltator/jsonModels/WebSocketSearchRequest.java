package com.soltator.jsonModels;

public class WebSocketSearchRequest implements java.io.Serializable {
    public long id;
    public WebSocketSearchRequestPayload payload;
}
