package com.soltator.jsonModels;

/**
 * Extra data sent with a banner, holding one email address.
 */
public class BannerPayload implements java.io.Serializable {
    public String email;
}
