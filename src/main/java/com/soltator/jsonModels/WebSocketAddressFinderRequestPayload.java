package com.soltator.jsonModels;

public class WebSocketAddressFinderRequestPayload {
}
