package com.soltator.jsonModels;

public class PayPalRedirectUrls {
}
