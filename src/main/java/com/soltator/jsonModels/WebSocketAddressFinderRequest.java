package com.soltator.jsonModels;

public class WebSocketAddressFinderRequest implements java.io.Serializable {
}
