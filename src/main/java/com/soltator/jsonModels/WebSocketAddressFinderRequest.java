package com.soltator.jsonModels;

public class WebSocketAddressFinderRequest {
}
