package com.soltator.jsonModels;

public class WebSocketSearchRequestPayload {
    public String search;
    public int limit;
    public int offset;
}
