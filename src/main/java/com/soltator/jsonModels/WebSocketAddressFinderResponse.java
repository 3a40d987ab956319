package com.soltator.jsonModels;

public class WebSocketAddressFinderResponse {
    public String payload;
    public String error;
}
