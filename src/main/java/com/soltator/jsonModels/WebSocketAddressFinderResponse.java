package com.soltator.jsonModels;

public class WebSocketAddressFinderResponse implements java.io.Serializable {
    public String payload;
    public String error;
}
