package com.soltator.jsonModels;

public class WebSocketSearchRequest {
    public long id;
    public WebSocketSearchRequestPayload payload;
}
