package com.soltator.jsonModels;

public class BannerPayload {
    public String email;
}
