package com.soltator.jsonModels;

public class Promo implements java.io.Serializable {
    public String html;
    public Object offer;
    public String product;
    public String country_code;
    public Object soltator_checkout;
}
