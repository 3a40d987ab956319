package com.soltator.jsonModels;

public class WebSocketSearchResponse implements java.io.Serializable {
    public Object payload;
}
