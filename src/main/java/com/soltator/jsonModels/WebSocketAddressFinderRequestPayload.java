package com.soltator.jsonModels;

public class WebSocketAddressFinderRequestPayload implements java.io.Serializable {
}
