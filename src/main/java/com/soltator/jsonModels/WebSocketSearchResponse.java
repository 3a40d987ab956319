package com.soltator.jsonModels;

public class WebSocketSearchResponse {
    public Object payload;
}
